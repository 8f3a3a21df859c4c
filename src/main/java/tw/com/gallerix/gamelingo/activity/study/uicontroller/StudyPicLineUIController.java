/*
 * Drives the study screen in picture mode with OCR text lines as the unit. It sets the visibility
 * of buttons and selectors, draws one overlay per translated line over the screenshot, and handles
 * incoming translations. onTransCallbackResponseItem adds the line's overlay through the UI
 * helper. It switches the UI to type 4 as soon as every item is translated, whatever the real-time
 * setting. Every item accessor casts to LineItem, so only line items may be passed in.
 */
package tw.com.gallerix.gamelingo.activity.study.uicontroller;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.TextViewCompat;

import tw.com.gallerix.gamelingo.activity.item.BaseItem;
import tw.com.gallerix.gamelingo.activity.item.LineItem;
import tw.com.gallerix.gamelingo.activity.study.StudyActivity;
import tw.com.gallerix.gamelingo.activity.study.StudyDataHelper;
import tw.com.gallerix.gamelingo.activity.type.StudyModePosition;
import tw.com.gallerix.gamelingo.customView.StudyPicVisionOnClickListener;
import tw.com.gallerix.gamelingo.customView.VisionViewOnClickListener;
import tw.com.gallerix.gamelingo.item.response.TransResponseItem;
import tw.com.gallerix.gamelingo.util.ImageUtil;

public class StudyPicLineUIController extends StudyUIController {
    private static String TAG = StudyPicLineUIController.class.getSimpleName();

    public StudyPicLineUIController(StudyActivity studyActivity) {
        super(studyActivity);
    }

    @Override
    protected void setStudySegmentGroups() {
        Log.v(TAG, "setStudySegmentGroups");
        StudyDataHelper studyDataHelper = new StudyDataHelper();

        studyActivity.studyModeSelector.setVisibility(View.VISIBLE);
        studyActivity.studyModeSelector.setPosition(StudyModePosition.getPic(), false);

        // Line mode selects position 0 on the picture translation type selector, while the block
        // controller selects 1.
        studyActivity.picTransTypeSelector.setPosition(0, false);

        // 如果是編輯器翻譯，就鎖起來
        if(studyDataHelper.getPageItem(studyDataHelper.getCurrentDisplayingStudyData()).isTranslatedByEditor()) {
            studyActivity.textTransTypeSelector.setVisibility(View.INVISIBLE);
            studyActivity.picTransTypeSelector.setVisibility(View.INVISIBLE);
        } else {
            studyActivity.textTransTypeSelector.setVisibility(View.INVISIBLE);
            studyActivity.picTransTypeSelector.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setUITypeToAfterInit() {
        Log.v(TAG, "setUITypeToAfterInit");
        // Uses the same layout as block mode: screenshot and background visible, back and main
        // buttons shown, playback controls hidden.
        showView(this.studyActivity.screenShotIV);
        showView(this.studyActivity.studyBackgroundView);
        setStudySegmentGroups();
        showView(this.studyActivity.backButton);
        showView(this.studyActivity.mainButton);
        hideView(this.studyActivity.rewindButton);
        hideView(this.studyActivity.pauseButton);
        hideView(this.studyActivity.playButton);
    }

    @Override
    public void setUITypeToAfterRewind() {

    }


    @Override
    public void setUITypeToTranslatingFromServer() throws Exception {

    }

    @Override
    public void setUITypeToAfterPause() {

    }

    @Override
    public void setUITypeToTranslatedFromServer() throws Exception {

    }

    @Override
    public void setUITypeToHideButtons(boolean shouldHide) throws Exception {
        setPicModeToHideButtons(shouldHide);
    }

    @Override
    public void setUITypeToAfterGetEditorTranslatedPage() throws Exception {

    }

    @Override
    public View createVisionViewFromRect(Rect rect, BaseItem bi) throws Exception {
        LineItem item = (LineItem) bi;
        Log.v(TAG, "createVisionViewFromRect left:"+rect.left+" top:"+rect.top);
        // Uses the activity as the view context, and the overlay matches the line's bounding box
        // exactly, with no extra padding.
        AppCompatTextView tv = new AppCompatTextView(studyActivity);
        tv.setTextAlignment(AppCompatTextView.TEXT_ALIGNMENT_TEXT_START);
        tv.setHeight(rect.height());
        tv.setWidth(rect.width());
        tv.setText(item.getTranslatedText());
        // Layout bounds are set directly from the rect. For example, a line box from (40, 300) to
        // (260, 330) yields a 220 by 30 view at those coordinates.
        tv.setLeft(rect.left);
        tv.setRight(rect.right);
        tv.setTop(rect.top);
        tv.setBottom(rect.bottom);

        tv.setOnClickListener(this.createOnClickVisionViewListener(item));

        // Uniform autosizing between 2sp and 50sp in 1sp steps keeps the translation inside the
        // box.
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
                tv, 2,
                50, 1, TypedValue.COMPLEX_UNIT_SP);

        // The source bitmap comes from the screenshot image view, whose drawable must be a
        // BitmapDrawable or the cast throws ClassCastException.
        Bitmap bitmap = ((BitmapDrawable) studyActivity.screenShotIV.getDrawable()).getBitmap();
        Log.v(TAG, "srcBm:"+bitmap);
        Bitmap cropBm = ImageUtil.cropBitmap(bitmap, rect.left, rect.top, rect.width(), rect.height());
        Log.v(TAG, "cropBm:"+cropBm);

        // Background and text colors come from the dominant color of the cropped line region,
        // queried with false and with true respectively.
        int bgColor = ImageUtil.getDominantColor(cropBm, false) ;
        int tvColor = ImageUtil.getDominantColor(cropBm, true) ;
        tv.setBackgroundColor(bgColor);
        tv.setTextColor(tvColor);

        return tv;
    }

    @Override
    protected String getCleanedSourceText(BaseItem item) {
        LineItem item_ = (LineItem) item;
        return item_.getCleanedText();
    }

    @Override
    public void onTransCallbackResponseItem(BaseItem item, TransResponseItem responseItem) {
        Log.v(TAG, "onTransCallbackResponseItem");
        // Adds this line's overlay through the activity singleton's UI helper before checking
        // whether all items are done.
        StudyActivity.getInstance().studyUIHelper.addVisionViewFromRect(item);
        // 檢查看是否截圖的所有rect都翻譯完了
        if(studyActivity.studyHelper.isAllItemsTranslated()) {
            studyActivity.studyUIHelper.setUIType(4);
        }
    }

    @Override
    public Rect getRectFromBaseItem(BaseItem item) {
        LineItem item_ = (LineItem) item;
        // Position comes from the OCR line's bounding box.
        return item_.getLine().getBoundingBox();
    }

    @Override
    protected String getTranslatedText(BaseItem item) {
        LineItem item_ = (LineItem) item;
        return item_.getTranslatedText();
    }

    @Override
    protected VisionViewOnClickListener getVisionViewOnClickListener(BaseItem item) {
        LineItem item_ = (LineItem) item;
        return new StudyPicVisionOnClickListener(item_);
    }

    @Override
    protected String getPageItemUid(BaseItem item) throws Exception {
        LineItem item_ = (LineItem) item;
        return item_.getPageItemUid();
    }

    @Override
    protected String getBlockItemUid(BaseItem item) throws Exception {
        LineItem item_ = (LineItem) item;
        Log.v(TAG, " ][][ getBlockItemUid:"+item_.getBlockItemUid());
        return item_.getBlockItemUid();
    }

    @Override
    protected String getLineItemUid(BaseItem item) throws Exception {
        LineItem item_ = (LineItem) item;
        return item_.getLineItemUid();
    }

    @Override
    protected View initDictLinkView(String text) {
        // This mode offers no dictionary link view and returns null.
        return null;
    }
}
