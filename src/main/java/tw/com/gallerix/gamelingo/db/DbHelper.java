/*
 * Wraps the single-table operations on PageDbItem rows and the screenshot files behind them. Each
 * database method opens a fresh DbController, calls createDb, runs one or more DAO calls and calls
 * closeDb. Each call therefore holds the shared lock for its whole run and leaves the database
 * closed afterwards. createPageDbItem only builds an object, and addPageDbItemToLocal stores it.
 * The screenshot image is written separately, keyed by the same screenshotUid that the row lookups
 * use.
 */
package tw.com.gallerix.gamelingo.db;

import android.graphics.Bitmap;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.List;

import tw.com.gallerix.gamelingo.activity.item.PageItem;
import tw.com.gallerix.gamelingo.activity.study.StudyDataHelper;
import tw.com.gallerix.gamelingo.item.db.PageDbItem;
import tw.com.gallerix.gamelingo.util.FileUtils;

public class DbHelper {
    private static String TAG="DBHelper";


    /**
     * 儲存截圖檔
     */
    public void saveScreenshotFileToLocal(PageDbItem pdItem, Bitmap bitmap) {
        try {

            Log.v(TAG, "pdItem.getScreenshotUid():"+pdItem.getScreenshotUid());
            // The target file is chosen from the screenshot uid alone, so the stored row and its
            // image are linked only through that uid.
            File fileTarget = FileUtils.createScreenshotFile(pdItem.getScreenshotUid());

            FileUtils.persistImage(bitmap, fileTarget);//存檔
            Log.v(TAG, "[]確定已存圖檔 saveScreenshotFileToLocal");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * 建立要儲存在本機資料庫裡的PageDbItem物件
     */
    public PageDbItem createPageDbItem(PageItem pageItem){
        StudyDataHelper sdHelper=new StudyDataHelper();
        //準本要快取到本機的資料
        PageDbItem pdItem = new PageDbItem();
        pdItem.setPageItemUid(pageItem.getPageItemUid());
        pdItem.setScreenshotUid(pageItem.getScreenshotUid());
        // Device clock in milliseconds at the moment the item is built, not when it is later
        // inserted.
        pdItem.setAddTimestampOnDevice( System.currentTimeMillis());
        pdItem.setForRecent(true);//形同放到最近使用的清單裡
        // The source language comes from the current study settings, not from pageItem.
        pdItem.setSrcLangId(sdHelper.getSrcLangId());
        pdItem.setWidth(pageItem.getWidth());
        pdItem.setHeight(pageItem.getHeight());
        pdItem.setSrcText(pageItem.getSrcText());//存當時的字串，便於清單上檢視

        return pdItem;
    }

    /**
     * 將PageDbItem快取到本機裡
     */
    public PageDbItem addPageDbItemToLocal(PageDbItem pdItem){
        DbController controller=new DbController();
        // Blocks until no other thread holds the database. The matching closeDb below must run on
        // this same thread, because the lock is a ReentrantLock.
        controller.createDb();
        // Both getAll calls only feed the logs. For example, 3 rows before and 4 after shows the
        // insert added one row.
        List<PageDbItem> pList=controller.getLingoDb().pageDbDao().getAll();
        Log.v(TAG, "pList.size 1:"+pList.size());
        controller.getLingoDb().pageDbDao().insert(pdItem);
        pList=controller.getLingoDb().pageDbDao().getAll();
        Log.v(TAG, "pList.size 2:"+pList.size());

        for (PageDbItem p:pList) {
            Log.v(TAG, "  pageItemUid:"+p.getPageItemUid());
            Log.v(TAG, "  getSrcText"+p.getSrcText());
        }
        // Closes the shared database and nulls it, so the next createDb reopens it, then frees the
        // lock.
        controller.closeDb();
        return pdItem;
    }

    public List<PageDbItem> getUnuploadedPageDbItemFromLocalDb(){
        DbController controller=new DbController();
        controller.createDb();
        List<PageDbItem> pList=controller.getLingoDb().pageDbDao().getUnuploadedList();
        Log.v(TAG, "末上傳的"+"pList.size:"+pList.size());
        // The rows are already read into the list, so it stays usable after the database is
        // closed.
        controller.closeDb();
        return pList;
    }
    public List<PageDbItem> getUploadedPageDbItemFromLocalDb(){
        DbController controller=new DbController();
        controller.createDb();
        List<PageDbItem> pList=controller.getLingoDb().pageDbDao().getUploadedList();
        Log.v(TAG, "已上傳的"+"pList.size:"+pList.size());
        controller.closeDb();
        return pList;
    }

    /**
     * 從本機資料庫取得PageDbItem
     */
    public PageDbItem getPageDbItemByScreenshotUid(String screenshotUid){
        DbController controller=new DbController();
        controller.createDb();
        // Returns whatever the DAO yields when no row matches; setPageDbItemUploaded checks this
        // result for null before using it.
        PageDbItem pdItem=controller.getLingoDb().pageDbDao().getPageDbItem(screenshotUid);
        controller.closeDb();
        return pdItem;
    }
    /**
     * 更新本機資料庫的PageDbItem
     */
    public void updatePageDbItem(PageDbItem pdItem){
        DbController controller=new DbController();
        controller.createDb();
        controller.getLingoDb().pageDbDao().update(pdItem);
        controller.closeDb();
    }

    /**
     * 刪除PageDbItem
     */
    public void  deletePageDbItem(PageDbItem pdItem){
        DbController controller=new DbController();
        controller.createDb();
        controller.getLingoDb().pageDbDao().delete(pdItem);
        controller.closeDb();
    }




}
