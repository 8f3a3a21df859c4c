/*
 * Sends requests to the app server in two ways, both with URLs built by appending an API name to
 * Config.serverUrl. Form POSTs go through Volley, with a short timeout and one retry, via a shared
 * request queue. Multipart uploads use a fresh OkHttp client with long timeouts and run
 * asynchronously. Before a form is encoded, null map values are replaced with empty strings.
 * Results come back only through the listener or callback the caller supplies.
 */
package tw.com.gallerix.gamelingo.util.connection;

import android.content.Context;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import tw.com.gallerix.gamelingo.config.Config;

/**
 * 連接服務器的主程式
 */

public class ConnectionHelper {


    private static final String TAG = "ConnectionHelper";

    /**
     * 發送POST Request到Server請求回傳資料
     */
    public void doRequest(final String api_name, Context context, Response.Listener<String> listener, Response.ErrorListener error_listener) {
        // Sends a POST without form fields. Passing null is safe here, because getParams turns it
        // into an empty map.
        doRequest(api_name, context, null, listener, error_listener);
    }

    public void doMultipartRequest(final String api_name, Context context, HashMap<String, String> param, File file, Response.Listener<String> listener, Response.ErrorListener error_listener) {


        String url = makeApiUrl(api_name);


    }

    /**
     * Replaces every null value with "" in place and returns the same map, so the caller's map is
     * changed too. For example, {a=null, b="x"} becomes {a="", b="x"}. Overwriting an existing key
     * does not change the key set, so the loop can keep iterating.
     */
    private HashMap<String, String> examParams(HashMap<String, String> params) {

        if (params == null) return params;

        for (String key : params.keySet()) {
            if (params.get(key) == null) params.put(key, "");
        }

        return params;

    }

    public void doRequest(final String api_name, Context context, final HashMap<String, String> param, Response.Listener<String> listener, Response.ErrorListener error_listener) {

        StringRequest req = new StringRequest(com.android.volley.Request.Method.POST, makeApiUrl(api_name),
                listener, error_listener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                // Volley calls this when it builds the request body, not when the request is
                // created. That means later changes to param before dispatch still get sent.
                if (param == null) return new HashMap<>();
                //不允許有null值，換成空字串
                return examParams(param);
            }
        };

        // Each attempt waits 2500 ms. One retry is allowed, so there are at most two attempts, and
        // the retry's timeout grows by the default backoff multiplier.
        DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(2500, //default timeout是2500
                1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);

        req.setRetryPolicy(retryPolicy);

        // The request goes onto the queue held by RequestSingleton for this context. Volley
        // delivers the listener callbacks there.
        RequestSingleton.getInstance(context).addToRequestQueue(req);


    }


    /**
     * Joins the strings with no separator, so Config.serverUrl must already end where the API name
     * should begin.
     */
    private String makeApiUrl(String api_name) {
        return Config.serverUrl + api_name;
    }


    public void sendMultipart(String api_name, File file, String aiItemJson, Callback callback) {

        Log.v(TAG, "sendMultipart:" + file.getAbsolutePath());

        Log.v(TAG, "file.exists():" + file.exists());

        Log.v(TAG, "file.length():" + file.length());

        // A 180-second limit applies separately to connecting, writing the upload and reading the
        // reply, to allow for large screenshots.
        long timeout = 180;

        OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();


        httpClientBuilder.connectTimeout(timeout, TimeUnit.SECONDS)
                .writeTimeout(timeout, TimeUnit.SECONDS)
                .readTimeout(timeout, TimeUnit.SECONDS);

        OkHttpClient client = httpClientBuilder
                .build();


        // The form carries the JSON as the "aiItemJson" field and the file as the "screenshot"
        // part, typed image/png whatever the file contains.
        RequestBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("aiItemJson", aiItemJson)
                .addFormDataPart("screenshot", file.getName(),
                        RequestBody.create(MediaType.parse("image/png"), file))
                .build();

        Request request = new Request.Builder()
                .header("Authorization", "Client-ID " + file.getName())
                .url(makeApiUrl(api_name))
                .post(requestBody)
                .build();

        // enqueue returns at once and OkHttp runs the call on its own thread. Either onResponse or
        // onFailure of callback is invoked, not the caller's thread.
        client.newCall(request).enqueue(callback);


    }


}
