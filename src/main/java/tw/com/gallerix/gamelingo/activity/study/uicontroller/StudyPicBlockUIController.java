/*
 * Drives the study screen when a screenshot is shown in picture mode with OCR text blocks as the
 * unit. It sets which buttons and selectors are visible, builds a text overlay for each translated
 * block, and reacts as translations arrive. Each translation goes through
 * onTransCallbackResponseItem, which asks the UI helper to add the overlay. Once every item is
 * translated and real-time translation is off, it moves the UI to type 4. Every item accessor
 * casts its BaseItem to BlockItem, so a line item passed in would throw ClassCastException.
 */
package tw.com.gallerix.gamelingo.activity.study.uicontroller;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.TextViewCompat;

import tw.com.gallerix.gamelingo.activity.GlobalApplication;
import tw.com.gallerix.gamelingo.activity.item.BaseItem;
import tw.com.gallerix.gamelingo.activity.item.BlockItem;
import tw.com.gallerix.gamelingo.activity.study.StudyActivity;
import tw.com.gallerix.gamelingo.activity.study.StudyDataHelper;
import tw.com.gallerix.gamelingo.activity.type.StudyModePosition;
import tw.com.gallerix.gamelingo.config.Config;
import tw.com.gallerix.gamelingo.customView.StudyPicVisionOnClickListener;
import tw.com.gallerix.gamelingo.customView.VisionViewOnClickListener;
import tw.com.gallerix.gamelingo.item.response.TransResponseItem;
import tw.com.gallerix.gamelingo.util.ImageUtil;

public class StudyPicBlockUIController extends StudyUIController {
    private static String TAG = StudyPicBlockUIController.class.getSimpleName();

    public StudyPicBlockUIController(StudyActivity studyActivity) {
        super(studyActivity);
    }


    @Override
    public void setUITypeToAfterInit() {
        Log.v(TAG, "setUITypeToAfterInit");
        // Shows the screenshot, its background, the mode selectors, and the back and main buttons,
        // and hides the rewind, pause and play controls.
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
    public void setUITypeToAfterPause() {

    }

    @Override
    public void setUITypeToAfterRewind() {

    }

    @Override
    protected  void setStudySegmentGroups() {
        Log.v(TAG, "setStudySegmentGroups");
        StudyDataHelper studyDataHelper = new StudyDataHelper();

        studyActivity.studyModeSelector.setVisibility(View.VISIBLE);
        studyActivity.studyModeSelector.setPosition(StudyModePosition.getPic(), false);

        // Block mode selects position 1 on the picture translation type selector, while the line
        // controller selects 0.
        studyActivity.picTransTypeSelector.setPosition(1, false);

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
    public void setUITypeToTranslatingFromServer() throws Exception {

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
        // Re-enables taps on the mode selector and the picture translation type selector once the
        // editor-translated page has been fetched.
        studyActivity.studyModeSelector.setClickable(true);
        studyActivity.picTransTypeSelector.setClickable(true);
    }

    @Override
    public View createVisionViewFromRect(Rect rect, BaseItem bi) throws Exception {
        BlockItem item = (BlockItem) bi;
        Log.v(TAG, "createVisionViewFromRect left:"+rect.left+" top:"+rect.top);
        Log.v(TAG, "this.studyActivity:"+this.studyActivity);
        AppCompatTextView tv = new AppCompatTextView(GlobalApplication.getAppContext());
        tv.setTextAlignment(AppCompatTextView.TEXT_ALIGNMENT_TEXT_START);
        // The overlay spans the block's bounding box widened by 5 pixels on each side. A box from
        // left 100 to right 200 gives width 110, left 95 and right 205, while the height stays the
        // box height.
        tv.setHeight(rect.height());
        tv.setWidth(rect.width() + 10);
        Log.v(TAG, "item.getTranslatedText():"+item.getTranslatedText());
        tv.setText(item.getTranslatedText());
        tv.setLeft(rect.left-5);
        tv.setRight(rect.right+5);
        tv.setTop(rect.top);
        tv.setBottom(rect.bottom);
        tv.setBackgroundColor(Color.YELLOW);
        tv.setOnClickListener(this.createOnClickVisionViewListener(item));

        // Text shrinks or grows in 1sp steps between 2sp and 50sp to fit the fixed box.
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
                tv, 2,
                50, 1, TypedValue.COMPLEX_UNIT_SP);

        StudyDataHelper studyDataHelper = new StudyDataHelper();
        // Colors are sampled from the screenshot held by the current study data, not from the
        // image view, and the crop uses the unwidened box.
        Bitmap srcBm = studyDataHelper.getCurrentDisplayingStudyData().getScreenshot();
        Log.v(TAG, "srcBm:"+srcBm);
        Bitmap cropBm = ImageUtil.cropBitmap(srcBm, rect.left, rect.top, rect.width(), rect.height());
        Log.v(TAG, "cropBm:"+cropBm);

        // The dominant color of the cropped region is taken twice, with false for the background
        // and true for the text, so the yellow set above is replaced before the view is returned.
        int bgColor = ImageUtil.getDominantColor(cropBm, false) ;
        int tvColor = ImageUtil.getDominantColor(cropBm, true) ;
        tv.setBackgroundColor(bgColor);
        tv.setTextColor(tvColor);

        tv.setMaxWidth(100);


        return tv;
    }

    @Override
    protected String getCleanedSourceText(BaseItem item) {
        BlockItem item_ = (BlockItem) item;
        return item_.getCleanedText();
    }

    @Override
    public void onTransCallbackResponseItem(BaseItem item, TransResponseItem responseItem) throws Exception {
        Log.v(TAG, "onTransCallbackResponseItem");
        // Adds the overlay through the activity singleton's UI helper, so that instance must exist
        // when a translation callback arrives.
        StudyActivity.getInstance().studyUIHelper.addVisionViewFromRect(item);
        // 檢查看是否截圖的所有rect都翻譯完了
        if(!Config.getIsTurnOnRealTimeTranslate() && studyActivity.studyHelper.isAllItemsTranslated()) {
            studyActivity.studyUIHelper.setUIType(4);
        }
    }

    @Override
    protected String getTranslatedText(BaseItem item) {
        BlockItem item_ = (BlockItem) item;
        return item_.getTranslatedText();
    }

    @Override
    protected String getPageItemUid(BaseItem item) throws Exception {
        BlockItem item_ = (BlockItem) item;
        return item_.getPageItemUid();
    }

    @Override
    protected String getBlockItemUid(BaseItem item) throws Exception {
        BlockItem item_ = (BlockItem) item;
        return item_.getBlockItemUid();
    }

    @Override
    protected VisionViewOnClickListener getVisionViewOnClickListener(BaseItem item) {
        BlockItem item_ = (BlockItem) item;
        return new StudyPicVisionOnClickListener(item_);
    }


    @Override
    public Rect getRectFromBaseItem(BaseItem item) {
        BlockItem item_ = (BlockItem) item;
        // Position comes from the OCR block's bounding box.
        return item_.getBlock().getBoundingBox();
    }

    @Override
    protected String getLineItemUid(BaseItem item) throws Exception {
        // Blocks have no line uid, so an empty string is returned rather than null.
        return "";
    }

    @Override
    protected View initDictLinkView(String text) {
        // This mode offers no dictionary link view and returns null.
        return null;
    }
}
