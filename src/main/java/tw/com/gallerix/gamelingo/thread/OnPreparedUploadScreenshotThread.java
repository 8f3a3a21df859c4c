/*
 * Decides on a background thread whether a page screenshot must be sent to the server, and sends
 * it if so. run asks the API whether the page item, keyed by package name and page item uid,
 * already exists. The success listener parses the reply and, on a "no" result, uploads the whole
 * transfer item as JSON together with the screenshot file found by screenshot uid. Both paths end
 * by starting OnFinishedUploadScreenshotThread: with the local screenshot uid when the page
 * already exists, or with the uid the server returns after the upload. Failures are only logged.
 */
package tw.com.gallerix.gamelingo.thread;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;

import tw.com.gallerix.gamelingo.activity.GlobalApplication;
import tw.com.gallerix.gamelingo.activity.type.ResponseResult;
import tw.com.gallerix.gamelingo.item.response.ResponseItem;
import tw.com.gallerix.gamelingo.item.transfer.AiTransferItem;
import tw.com.gallerix.gamelingo.util.FileUtils;
import tw.com.gallerix.gamelingo.util.connection.ApiHelper;
import tw.com.gallerix.gamelingo.util.connection.ResponseParser;

public class OnPreparedUploadScreenshotThread extends Thread {

    private static String TAG = OnPreparedUploadScreenshotThread.class.getSimpleName();
    /**
     * Shared by all the listeners; its page transfer item supplies the package name, page item uid
     * and screenshot uid.
     */
    private AiTransferItem aiItem;

    public OnPreparedUploadScreenshotThread(AiTransferItem aiItem){

        this.aiItem = aiItem;

    }

    @Override
    public void run() {

        try {

            Log.v(TAG,"OnPreparedUploadScreenshotThread start");

            // The rest of the flow continues in the two listeners passed here.
            ApiHelper.checkIsPageItemExist(
                    aiItem.getPageTransferItem().getPackageName(),
                    aiItem.getPageTransferItem().getPageItemUid(),
                    GlobalApplication.getAppContext(),
                    checkScreenUidExistSuccessCallback(),
                    checkScreenshotExistFailCallback()
            );

        }catch(Exception e){
            e.printStackTrace();
        }

    }

    protected Response.Listener<String> checkScreenUidExistSuccessCallback() throws Exception {

        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                Log.v(TAG, "checkScreenUidExistSuccessCallback response:" + response);


                try {

                    ResponseItem ri = ResponseParser.parse(response, ResponseItem.class);

                    // Only a result equal to ResponseResult.no leads to an upload; any other
                    // result is treated as the page already existing.
                    if(ri.getResult().equals(ResponseResult.no)){

                        Log.v(TAG,"[PageItem不存在，需上傳]");

                        try {

                            Gson gson = new Gson();
                            // The whole transfer item, not just its page part, becomes the JSON
                            // payload.
                            String pageItem = gson.toJson(aiItem);

                            ApiHelper.uploadScreenshot(
                                    pageItem,
                                    FileUtils.getScreenshotFile(aiItem.getPageTransferItem().getScreenshotUid()),
                                    GlobalApplication.getAppContext(),
                                    uploadSuccessCallback()
                            );

                        } catch (IOException e){
                            e.printStackTrace();
                        }catch(Exception e){
                            e.printStackTrace();
                        }


                    }else{

                        Log.v(TAG,"[PageItem已存在，不需上傳]");

                        // No upload happens on this path, so cleanup uses the local screenshot
                        // uid.
                        String screenshotUid = aiItem.getPageTransferItem().getScreenshotUid();

                        //finish uploadScreenshot
                        Thread th = new OnFinishedUploadScreenshotThread(screenshotUid);
                        th.start();

                    }

                } catch(Exception e){
                    e.printStackTrace();
                }

            }
        };
    }

    /**
     * Builds the okhttp callback for the upload; its success path hands the server's reply on to
     * the cleanup thread.
     */
    protected Callback uploadSuccessCallback() throws Exception {
        return new Callback(){
            @Override
            public void onFailure(Call call, IOException e) {
                // A failed upload is only logged, and no cleanup thread is started for this item.
                e.printStackTrace();
                Log.i(TAG, "onFailure:" + call.toString());
            }
            @Override
            public void onResponse(Call call, okhttp3.Response response) throws IOException {
                try{

                    // string() consumes the body, so it is read once and kept in res.
                    String res = response.body().string();
                    Log.v(TAG, "res:" + res);

                    ResponseItem ri = ResponseParser.parse(res, ResponseItem.class);
                    // The server's result value is used as the screenshot uid that the cleanup
                    // thread finishes with.
                    String screenshotUid = ri.getResult();

                    Log.v(TAG, "ri.getResult():" + ri.getResult());

                    //finish uploadScreenshot
                    Thread th = new OnFinishedUploadScreenshotThread(screenshotUid);
                    th.start();

                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        };
    }

    protected Response.ErrorListener uploadFailCallback() throws Exception {

        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                Log.v(TAG,"onErrorResponse 1:" + error.getLocalizedMessage());

            }
        };

    }

    /**
     * Builds the error listener for the existence check; it only logs, so a failed check ends the
     * flow for this item.
     */
    protected Response.ErrorListener checkScreenshotExistFailCallback() throws Exception {

        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                Log.v(TAG,"onErrorResponse 2:" + error.getLocalizedMessage());

            }
        };

    }



}
