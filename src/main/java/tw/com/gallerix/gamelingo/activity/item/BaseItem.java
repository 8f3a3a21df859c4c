/*
 * Models one piece of recognized screen text with its language pair, owning app, screenshot id,
 * translation flags and a pass flag. The constructor loads the package name and both language ids
 * from a fresh StudyDataHelper and marks the item passed. Block, line, page and word subclasses
 * extend it. Text given to setSrcText is cleaned before it is stored.
 */
package tw.com.gallerix.gamelingo.activity.item;

import android.util.Log;

import tw.com.gallerix.gamelingo.activity.study.StudyDataHelper;
import tw.com.gallerix.gamelingo.util.VisionTextFilter;

public class BaseItem {
    private static String TAG = "BaseItem";
    protected boolean isTranslatedByGoogle;
    protected boolean isTranslatedByEditor;

    protected String translatedText;
    protected String srcLangId;  //原始語言 ex: en ,zh-TW , ja

    protected String targetLangId; //目標語言 ex: en ,zh-TW , ja

    protected String packageName;

    protected String srcText;

    protected String screenshotUid;

    protected boolean isPassed;

    public BaseItem(){
        // Each item reads the current study settings once, at construction; later changes to those
        // settings do not reach existing items.
        StudyDataHelper studyDataHelper = new StudyDataHelper();
        this.setPackageName(studyDataHelper.getPackageName());
        this.setSrcLangId(studyDataHelper.getSrcLangId());
        this.setTargetLangId(studyDataHelper.getTargetLangId());
        // This call dispatches to any subclass override of setPassed. Such an override runs before
        // the subclass constructor body, so a subclass field with no initializer keeps this true
        // unless that constructor sets it again.
        this.setPassed(true);
    }
    public String getTranslatedText() {
        return translatedText;
    }

    public void setTranslatedText(String translatedText) {
        this.translatedText = translatedText;
    }

    /**
     * isTranslated and setTranslated read and write the same field as isTranslatedByGoogle and
     * setTranslatedByGoogle, so the two pairs are interchangeable.
     */
    public boolean isTranslated() {
        return this.isTranslatedByGoogle;
    }

    public void setTranslated(boolean translated) {
        isTranslatedByGoogle = translated;
    }

    public String getSrcLangId() {
        return srcLangId;
    }

    public void setSrcLangId(String srcLangId) {
        this.srcLangId = srcLangId;
    }

    public String getTargetLangId() {
        return targetLangId;
    }

    public void setTargetLangId(String targetLangId) {
        this.targetLangId = targetLangId;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        Log.v(TAG,"packageName:"+packageName);
        this.packageName = packageName;
    }

    public boolean isTranslatedByEditor() {
        return isTranslatedByEditor;
    }

    public void setTranslatedByEditor(boolean translatedByEditor) {
        isTranslatedByEditor = translatedByEditor;
    }

    public String getSrcText() {
        return srcText;
    }

    /**
     * getSrcText returns the output of textCleaner, not the raw text passed in.
     */
    public void setSrcText(String text) {
        VisionTextFilter filter = new VisionTextFilter();
        String filterText = filter.textCleaner(text);
        this.srcText = filterText;
    }

    public boolean isTranslatedByGoogle() {
        return isTranslatedByGoogle;
    }

    public void setTranslatedByGoogle(boolean translatedByGoogle) {
        isTranslatedByGoogle = translatedByGoogle;
    }

    public String getScreenshotUid() {
        return screenshotUid;
    }

    public void setScreenshotUid(String screenshotUid) {
        this.screenshotUid = screenshotUid;
    }

    public boolean isPassed() {
        return isPassed;
    }

    public void setPassed(boolean passed) {
        isPassed = passed;
    }


}
