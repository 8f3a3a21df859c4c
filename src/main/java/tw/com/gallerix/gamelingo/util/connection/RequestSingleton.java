/*
 * Lazily creates a single Volley RequestQueue for the process and adds requests to it.
 */
package tw.com.gallerix.gamelingo.util.connection;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The app's one Volley request queue.
 */
public class RequestSingleton {
    private static RequestSingleton mInstance;
    private RequestQueue requestQueue;

    private RequestSingleton(Context context) {
        // The application context lets the long-lived queue outlive any activity passed in.
        requestQueue = Volley.newRequestQueue(context.getApplicationContext());
    }

    /**
     * synchronized keeps two threads from both creating a queue on first use.
     */
    public static synchronized RequestSingleton getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new RequestSingleton(context);
        }
        return mInstance;
    }

    public <T> void addToRequestQueue(Request<T> req) {
        requestQueue.add(req);
    }
}
