/*
 * Wraps the full recognition result for one screenshot along with the image width and height. The
 * page id is the MD5 of the page text after pageTextCleaner. When no screenshot id is supplied, a
 * new one is made from the package name, page id and current time. The pass flag lives in this
 * class.
 */
package tw.com.gallerix.gamelingo.activity.item;

import android.util.Log;

import com.google.firebase.ml.vision.text.FirebaseVisionText;

import tw.com.gallerix.gamelingo.util.StringUtil;
import tw.com.gallerix.gamelingo.util.VisionTextFilter;

public class PageItem extends BaseItem{
    private static String TAG = "PageItem";
    private FirebaseVisionText page;
    private int width,height;
    private String pageItemUid;
    /**
     * Not set by this constructor, so it keeps the true stored when the base constructor called
     * the overridden setPassed.
     */
    private boolean isPassed;

    //constructor
    public PageItem(FirebaseVisionText page,String s_uid,int width,int height){
        this.setWidth(width);
        this.setHeight(height);
        // Must precede the id generation below, which reads the page through getPage().
        this.setPage(page);
        this.setSrcLangId(this.getSrcLangId());
        this.setTargetLangId(this.getTargetLangId());
        this.setSrcText(page.getText());
        this.setPageItemUid(this.pageItemUidGenerator());
        // Both a null reference and the literal text "null" in any case count as no screenshot id.
        if(s_uid==null || s_uid.equalsIgnoreCase("null")){
            s_uid = this.screenshotUidGenerator(this.getPackageName(),this.getPageItemUid());
            this.setScreenshotUid(s_uid);
        }else{
            this.setScreenshotUid(s_uid);
        }

    }
    /**
     * Because the current time is part of the hash, calling this twice for the same page and
     * package gives different ids.
     */
    public String screenshotUidGenerator(String packageName,String pageItemUid){
        //根據每次的 pageItemUid 和 packageName ,加上時間戳記generate screenshot uid
        String txt = packageName + pageItemUid + System.currentTimeMillis();
        txt = StringUtil.getStringMD5(txt);
        return txt;
    }
    /**
     * Pages whose cleaned text is the same get the same id, even when the raw text differs in ways
     * the cleaner removes.
     */
    public String pageItemUidGenerator(){
        String pageItemUid;
        //使用Text產生md5做為pageItemUid
        VisionTextFilter filter = new VisionTextFilter();
        String pageTxt = filter.pageTextCleaner(this.getPage());
        Log.v(TAG,"[] " + "pageItemUidGenerator");
        Log.v(TAG,"[] " + "this.getSrcText():"+pageTxt);
        String md5 = StringUtil.getStringMD5(pageTxt);
        Log.v(TAG,"[] " + "md5:"+md5);
        pageItemUid = md5;
        Log.v(TAG,"[] " + "產生時的pageItemUid:"+pageItemUid);
        return pageItemUid;
    }

    public String getPageItemUid() {
        return pageItemUid;
    }

    public void setPageItemUid(String pageItemUid) {
        this.pageItemUid = pageItemUid;
    }

    public FirebaseVisionText getPage() {
        return page;
    }

    public void setPage(FirebaseVisionText page) {
        this.page = page;
    }

    @Override
    public boolean isPassed() {
        return isPassed;
    }

    @Override
    public void setPassed(boolean passed) {
        isPassed = passed;
    }

    public String getCleanedText(){
        VisionTextFilter filter = new VisionTextFilter();
        return filter.pageTextCleaner(this.page);
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

}
