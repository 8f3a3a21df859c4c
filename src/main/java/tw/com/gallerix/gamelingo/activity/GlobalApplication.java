package tw.com.gallerix.gamelingo.activity;

import android.app.Application;
import android.content.Context;

import com.google.firebase.FirebaseApp;

/**
 * Holds the application context in a static field so code without a Context of its own can reach
 * it.
 */
public class GlobalApplication extends Application {
    private static Context appContext;
    @Override
    public void onCreate() {
        // Any exception here is only printed, so getAppContext() may return null after a failed
        // start.
        try {
            super.onCreate();
            GlobalApplication.appContext = getApplicationContext();
            // The merged manifest's FirebaseInitProvider does this on a device; initializing here
            // also covers hosts that start no content providers. An existing app is kept.
            FirebaseApp.initializeApp(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static Context getAppContext() {
        return GlobalApplication.appContext;
    }
}
