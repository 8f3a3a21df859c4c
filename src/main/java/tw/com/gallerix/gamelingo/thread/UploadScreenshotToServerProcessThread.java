/*
 * Loops on a background thread, reading the page records not yet uploaded from the local database
 * and rebuilding study data from each one's saved screenshot. Each pass fetches the list,
 * processes it, then sleeps 50 seconds. The loop ends after a pass that found an empty list. Any
 * exception, including an interrupt during the sleep, also ends the loop.
 */
package tw.com.gallerix.gamelingo.thread;

import android.graphics.Bitmap;
import android.util.Log;

import java.util.List;

import tw.com.gallerix.gamelingo.activity.GlobalApplication;
import tw.com.gallerix.gamelingo.activity.study.StudyData;
import tw.com.gallerix.gamelingo.activity.study.StudyHelper;
import tw.com.gallerix.gamelingo.db.DbHelper;
import tw.com.gallerix.gamelingo.item.db.PageDbItem;
import tw.com.gallerix.gamelingo.util.FileUtils;
import tw.com.gallerix.gamelingo.util.LocalDataHelper;

public class UploadScreenshotToServerProcessThread extends Thread {

    private static String TAG = UploadScreenshotToServerProcessThread.class.getSimpleName();


    /**
     * Starts at 1 so the loop runs at least once; each pass then sets it to the size of the list
     * it read.
     */
    int listCount = 1;

    //目前是不是正在上傳
    boolean isUploading = false;

    @Override
    public void run() {

        try {

            DbHelper _pdh = new DbHelper();

            while (listCount != 0) {

                List<PageDbItem> list = _pdh.getUnuploadedPageDbItemFromLocalDb();

                listCount = list.size();

                uploadProcess(list);
                // The sleep comes after processing, so even the final empty pass waits 50 seconds
                // before the loop exits.
                sleep(50000);

            }

        }catch (Exception e){
            e.printStackTrace();
        }

    }

    private void uploadProcess(List<PageDbItem> list) throws Exception {

        int successUploadCount = 0;
        int failUploadCount = list.size()-successUploadCount-1;

        for(PageDbItem pdItem : list){

            Log.v(TAG,"上傳pdItem程序開始:" + pdItem.getScreenshotUid() + " 第1筆 尚有" + failUploadCount + "次");

            // Loads the bitmap from the file named by the record's screenshot uid.
            Bitmap screenshot = FileUtils.getBitmapFromFile(FileUtils.getScreenshotFile(pdItem.getScreenshotUid()));

            StudyData sd = new StudyData();
            StudyHelper sh = new StudyHelper();

            LocalDataHelper dh = new LocalDataHelper(GlobalApplication.getAppContext());
            // Each item gets the package name currently stored locally, not a value kept in the
            // record.
            sd.setCurrentPackageName(dh.getCurrentPackageName());
            sd.setScreenshot(screenshot);

            // Study data is rebuilt from the bitmap under the record's existing screenshot uid.
            sh.genStudyDataFromBitmap(sd, pdItem.getScreenshotUid());

        }

    }
}
