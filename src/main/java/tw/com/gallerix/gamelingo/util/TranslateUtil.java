/*
 * Sends text for translation in two ways. transString logs its arguments and hands them to a new
 * TransLangThread that starts at once, so it returns before any result arrives and the Volley
 * listeners report the outcome. transStringByFirebase re-creates the WindowData Firebase translate
 * helper for the language pair on every call, tied to the MainActivity launch page view. It then
 * builds that helper's translator and only after that translates, passing the listener through.
 */
package tw.com.gallerix.gamelingo.util;

import android.util.Log;

import com.android.volley.Response;
import com.google.android.gms.tasks.OnSuccessListener;

import tw.com.gallerix.gamelingo.WindowData;
import tw.com.gallerix.gamelingo.activity.main.MainActivity;
import tw.com.gallerix.gamelingo.thread.TransLangThread;

public class TranslateUtil {
    private static String TAG = "TranslateUtil";

    public void transString(String packageName, String pageUid, String pageItemUid, String blockItemUid, String lineItemUid, String text, String sourceLangId, String targetLangId, String inputRowText, Response.Listener<String> listener, Response.ErrorListener errorListener) {

        Log.v(TAG, "transString");
        Log.v(TAG, "  packageName:"+packageName);
        Log.v(TAG, "  screenshotUid:"+pageUid);
        Log.v(TAG, "  pageItemUid:"+pageItemUid + " blockItemUid:" + blockItemUid + " lineItemUid:" + lineItemUid);
        Log.v(TAG, "  text:"+text);
        Log.v(TAG, "  sourceLangId:"+sourceLangId);
        Log.v(TAG, "  targetLangId:"+targetLangId);
        Log.v(TAG, "  requestId:"+inputRowText);

        // inputRowText is what the log above shows as requestId.
        TransLangThread transLangThread = new TransLangThread(packageName, pageItemUid, blockItemUid, lineItemUid, text, sourceLangId, targetLangId, inputRowText, listener, errorListener);

        // start runs the request off the calling thread, so callers cannot expect the listeners to
        // have run when this method returns.
        transLangThread.start();
    }

    public void transStringByFirebase(String text, int sourceLang, int targetLang, OnSuccessListener listener) {

        Log.v(TAG, "transStringByFirebase");
        Log.v(TAG, "  text:"+text);

        // MainActivity.getInstance() and its launchPageView must exist, since the helper is
        // rebuilt from them on every call; init must come before buildTranslator, which must come
        // before translate.
        WindowData.getInstance().initFirebaseTranslateUtil(MainActivity.getInstance().launchPageView, sourceLang, targetLang);
        WindowData.getInstance().getFirebaseTranslateUtil().buildTranslator();
        WindowData.getInstance().getFirebaseTranslateUtil().translate(text, listener);



    }

}
