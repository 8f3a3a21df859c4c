/*
 * Starts the background threads that store screenshots, upload them and prepare upload data, and
 * maintains the uploaded flag on stored PageDbItem rows. The thread launchers return at once and
 * report nothing back. The first two launchers do nothing unless Config.isTurnOnUploadProcess is
 * set. The row methods go through DbHelper, where each call takes the DbController lock and closes
 * the shared database when it finishes.
 */
package tw.com.gallerix.gamelingo.db;

import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.List;

import tw.com.gallerix.gamelingo.activity.study.StudyData;
import tw.com.gallerix.gamelingo.activity.study.StudyDataHelper;
import tw.com.gallerix.gamelingo.config.Config;
import tw.com.gallerix.gamelingo.item.db.PageDbItem;
import tw.com.gallerix.gamelingo.item.transfer.AiTransferItem;
import tw.com.gallerix.gamelingo.thread.AddScreenshotToLocalThread;
import tw.com.gallerix.gamelingo.thread.OnPreparedUploadScreenshotThread;
import tw.com.gallerix.gamelingo.thread.UploadScreenshotToServerProcessThread;
import tw.com.gallerix.gamelingo.util.FileUtils;

public class DbItemHelper {
    private static String TAG = "DbItemHelper";

    /**
     * 將截圖儲存在本機
     */
    public void addScreenshotToLocalProcess(StudyData studyData) {
        if (Config.isTurnOnUploadProcess) {
            AddScreenshotToLocalThread th = new AddScreenshotToLocalThread(studyData);
            // Priority 1 is Thread.MIN_PRIORITY, so this work yields to other threads.
            th.setPriority(1);//權重
            th.start();
        }
    }

    /**
     * 上傳截圖至server
     */
    public void uploadScreenshotToServerProcess() {
        if (Config.isTurnOnUploadProcess) {
            UploadScreenshotToServerProcessThread th = new UploadScreenshotToServerProcessThread();
            th.setPriority(1);//權重
            th.start();
        }
    }

    /**
     * Unlike the two methods above, this one starts its thread whether or not the upload flag is
     * on.
     */
    public void onPreparedUploadScreenshotToServer(StudyData studyData){
        Log.v(TAG,"onPreparedUploadScreenshotToServer");
        StudyDataHelper sdHelper=new StudyDataHelper();


        // Bundles the current target language with the page, block and line items of studyData for
        // the upload thread.
        AiTransferItem aItem=new AiTransferItem(sdHelper.getTargetLangId(),studyData.getPageItem(),studyData.getBlockItemList(),studyData.getLineItemList());
        OnPreparedUploadScreenshotThread th = new OnPreparedUploadScreenshotThread(aItem);
        th.setPriority(1);//權重
        th.start();
    }

    public void setPageDbItemUploaded(String screenshotUid){

        Log.v(TAG,"setPageDbItemUploaded:"+ screenshotUid);
        DbHelper dbHelper=new DbHelper();
        //測試資料的存取
        DbController controller=new DbController();
        // Held until the closeDb at the end, so no other thread closes the database between the
        // lookup and the update below (they close and reopen it on this thread).
        controller.createDb();
        // Only logs every stored row before the lookup.
        List<PageDbItem> pdItemList = controller.getLingoDb().pageDbDao().getAll();
        Log.v(TAG, "pdItemList.size:"+pdItemList.size());
        for (PageDbItem p : pdItemList) {
            Log.v(TAG, "   getPageItemUid:"+p.getPageItemUid()+" screenshotUid:"+p.getScreenshotUid());

        }
        Log.v(TAG, "[[]]screenshotUid:"+screenshotUid);
        PageDbItem pdItem = dbHelper.getPageDbItemByScreenshotUid(screenshotUid);
        Log.v(TAG, "[[]]pdItem:"+pdItem);
        // Nothing is written when no row matches the uid.
        if (pdItem!=null) {
            Log.v(TAG, "pdItem:"+pdItem);
            pdItem.setUploaded(true);
            dbHelper.updatePageDbItem(pdItem);
            Log.v(TAG, "[] setPageDbItemUploaded成功");
        }
        controller.closeDb();

    }

    public void deleteUploadedPageDbItem(){//刪除已上傳過的PageDbItem及圖檔

        Log.v(TAG,"deleteUploadedPageDbItem");
        DbHelper dbHelper=new DbHelper();
        DbController controller=new DbController();
        // The list is read in one locked call. Each file delete and row delete after it runs as
        // its own open and close cycle, so other threads may use the database between iterations.
        List<PageDbItem> uploadedPdItemList=dbHelper.getUploadedPageDbItemFromLocalDb();
        Log.v(TAG, "uploadedPdItemList.size:"+uploadedPdItemList.size());
        for (PageDbItem p : uploadedPdItemList) {
            Log.v(TAG, "   getPageItemUid:"+p.getPageItemUid()+" screenshotUid:"+p.getScreenshotUid());
            try {
                File screenshotFile = FileUtils.getScreenshotFile(p.getScreenshotUid());
                FileUtils.deleteFile(screenshotFile);
            } catch (IOException e) {
                e.printStackTrace();
            }
            dbHelper.deletePageDbItem(p);
        }

    }
    /**
     * The uid must belong to a stored row, because the result is read straight from the looked-up
     * item.
     */
    public boolean isPageDbItemUploaded(String screenshotUid){
        DbHelper dbHelper=new DbHelper();
        PageDbItem pdItem = dbHelper.getPageDbItemByScreenshotUid(screenshotUid);
        Log.v(TAG, "isPageDbItemUploaded:"+pdItem.isUploaded());

        return pdItem.isUploaded();
    }

}
