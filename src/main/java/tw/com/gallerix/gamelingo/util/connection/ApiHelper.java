/*
 * Wraps each server API the app calls into a static method that logs its arguments and packs them
 * into a form map under the same key names. It then hands the map to a new ConnectionHelper,
 * naming the endpoint. The Volley-based calls return at once, and the reply or failure arrives
 * later on the given Response listeners. Null argument values reach the server as empty strings,
 * because ConnectionHelper replaces them before sending. Screenshot upload is the exception: it
 * goes through ConnectionHelper's OkHttp multipart path and reports to an OkHttp Callback instead.
 */
package tw.com.gallerix.gamelingo.util.connection;

import android.content.Context;
import android.util.Log;

import com.android.volley.Response;

import java.io.File;
import java.util.HashMap;

import okhttp3.Callback;

public class ApiHelper {

    private static String TAG = "ApiHelper";

    /**
     * Sends nine string fields to the "TransWord" endpoint as a POST form, each under the same
     * name as its parameter. isLine travels as a string, so the server receives exactly the text
     * the caller passes.
     */
    public static void transWord(String packageName,
            String srcText, String srcLang, String targetLang, String requestId,
            String pageItemUid, String blockItemUid, String lineItemUid,
            String isLine,
            Context context, Response.Listener<String> listener, Response.ErrorListener error_listener) {

        Log.v(TAG, "**transWord");

        Log.v(TAG, "packageName:" + packageName);
        Log.v(TAG, "srcText:" + srcText);
        Log.v(TAG, "srcLang:" + srcLang);
        Log.v(TAG, "targetLang:" + targetLang);
        Log.v(TAG, "requestId:" + requestId);

        Log.v(TAG, "pageItemUid:" + pageItemUid);
        Log.v(TAG, "blockItemUid:" + blockItemUid);
        Log.v(TAG, "lineItemUid:" + lineItemUid);
        Log.v(TAG, "isLine:" + isLine);

        ConnectionHelper helper = new ConnectionHelper();
        HashMap<String, String> param = new HashMap<>();

        param.put("packageName", packageName);
        param.put("srcText", srcText);
        param.put("srcLang", srcLang);
        param.put("targetLang", targetLang);
        param.put("requestId", requestId);

        param.put("pageItemUid", pageItemUid);
        param.put("blockItemUid", blockItemUid);
        param.put("lineItemUid", lineItemUid);

        param.put("isLine", isLine);

        String api_name = "TransWord";
        // The request is queued asynchronously, so this method returns before any reply exists and
        // never reports errors itself.
        helper.doRequest(api_name, context, param, listener, error_listener);

    }

    /**
     * Posts the screenshot and page identifiers plus the language pair to "GetPageItemByUid". The
     * language values are sent under the keys srcLangId and targetLangId, which differ from
     * transWord's srcLang and targetLang.
     */
    public static void getPageItemByUid(String screenshotUid, String pageItemUid,
            String packageName, String srcLangId, String targetLangId,
            Context context, Response.Listener<String> listener, Response.ErrorListener error_listener) {

        Log.v(TAG, "getPageItemByUid");

        ConnectionHelper helper = new ConnectionHelper();
        HashMap<String, String> param = new HashMap<>();

        Log.v(TAG, " screenshotUid:" + screenshotUid);
        Log.v(TAG, "pageItemUid:" + pageItemUid + " packageName:" + packageName + " srcLangId:" + srcLangId + " targetLangId:" + targetLangId);
        param.put("screenshotUid", screenshotUid);

        param.put("pageItemUid", pageItemUid);
        param.put("packageName", packageName);

        param.put("srcLangId", srcLangId);
        param.put("targetLangId", targetLangId);

        String api_name = "GetPageItemByUid";
        helper.doRequest(api_name, context, param, listener, error_listener);

    }


    /**
     * Sends the file and the JSON text together as one multipart POST through OkHttp. The outcome
     * arrives on callback on an OkHttp worker thread, not through Volley listeners, and context
     * plays no part in the send.
     */
    public static void uploadScreenshot(String aiItemJson, File file, Context context, Callback callback) {


        Log.v(TAG, "uploadScreenshot");
        Log.v(TAG, "aiItemJson:" + aiItemJson);

        ConnectionHelper helper = new ConnectionHelper();
        HashMap<String, String> param = new HashMap<>();
        param.put("aiItemJson", aiItemJson);
        String api_name = "UploadScreenshot";

        helper.sendMultipart(api_name, file, aiItemJson, callback);

    }

    /**
     * Posts only the package name and page uid to "CheckIsPageItemExist". The listener receives
     * the raw response string.
     */
    public static void checkIsPageItemExist(String packageName, String pageItemUid,
            Context context, Response.Listener<String> listener, Response.ErrorListener error_listener) {
        Log.v(TAG, "checkIsPageItemExist");

        ConnectionHelper helper = new ConnectionHelper();
        HashMap<String, String> param = new HashMap<>();


        Log.v(TAG, "packageName:" + packageName);
        Log.v(TAG, "pageItemUid:" + pageItemUid);

        param.put("packageName", packageName);
        param.put("pageItemUid", pageItemUid);

        String api_name = "CheckIsPageItemExist";
        helper.doRequest(api_name, context, param, listener, error_listener);
    }
}
