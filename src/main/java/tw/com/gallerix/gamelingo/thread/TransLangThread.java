/*
 * Sends one translation request for a piece of page text from a background thread. The constructor
 * only stores the package name, the page, block and line uids, the text, the source and target
 * language ids, a request id and the Volley listeners. run passes all of them to
 * ApiHelper.transWord with the app context and a flag telling whether a line uid is present.
 */
package tw.com.gallerix.gamelingo.thread;

import com.android.volley.Response;

import tw.com.gallerix.gamelingo.activity.GlobalApplication;
import tw.com.gallerix.gamelingo.util.connection.ApiHelper;

public class TransLangThread extends Thread {
    private String pageItemUid;
    private String blockItemUid;
    private String lineItemUid;

    private String packageName;
    private String sourceLangId;
    private String targetLangId;
    private String text;
    /**
     * Both listeners are handed to ApiHelper as they are; this thread never calls them itself.
     */
    private Response.Listener<String> successCallback;
    private Response.ErrorListener errorListener;

    /**
     * Passed through to the request unchanged.
     */
    private String requestId;


    public TransLangThread(
            String packageName,
            String pageItemUid,
            String blockItemUid,
            String lineItemUid,

            String text,
            String sourceLangId,
            String targetLangId,
            String requestId,

            Response.Listener<String> successCallback,
            Response.ErrorListener errorListener

    ){

        this.text = text;
        this.packageName = packageName;
        this.sourceLangId = sourceLangId;
        this.targetLangId = targetLangId;

        this.requestId = requestId;

        this.successCallback = successCallback;
        this.errorListener = errorListener;

        this.pageItemUid = pageItemUid;
        this.blockItemUid = blockItemUid;
        this.lineItemUid = lineItemUid;

    }

    @Override
    public void run() {

        // The flag becomes "1" only when lineItemUid is non-null, non-empty and not the text
        // "null" in any letter case. For example, null, "" and "NULL" all give "0", while "a1b2"
        // gives "1".
        String isLineExist = "0";

        if(lineItemUid!=null && !lineItemUid.equalsIgnoreCase("") && !lineItemUid.equalsIgnoreCase("null")){
            isLineExist = "1";
        }

        ApiHelper.transWord(
            packageName,
            text,
            sourceLangId,
            targetLangId,
            requestId,

            pageItemUid,
            blockItemUid,
            lineItemUid,

            isLineExist,

            GlobalApplication.getAppContext(),
            this.successCallback,
            this.errorListener
        );

    }
}
