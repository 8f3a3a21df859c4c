/*
 * Drives the picture study screen when blocks and lines are mixed. Each method checks whether the
 * BaseItem is a BlockItem or a LineItem and uses the matching accessor, returning null for any
 * other type. Overlays are custom vision views tagged 1 for blocks and 2 for lines, colored from
 * the bitmap shown in the screenshot image view. When a translation arrives,
 * onTransCallbackResponseItem usually adds the overlay. If the response says lines are better for
 * a block, it instead fetches that block's lines and requests their translations. Once every item
 * is translated, the UI moves to type 4.
 */
package tw.com.gallerix.gamelingo.activity.study.uicontroller;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.TextViewCompat;

import java.util.List;

import tw.com.gallerix.gamelingo.activity.item.BaseItem;
import tw.com.gallerix.gamelingo.activity.item.BlockItem;
import tw.com.gallerix.gamelingo.activity.item.LineItem;
import tw.com.gallerix.gamelingo.activity.study.StudyActivity;
import tw.com.gallerix.gamelingo.activity.study.StudyDataHelper;
import tw.com.gallerix.gamelingo.customView.StudyPicBlockVisionView;
import tw.com.gallerix.gamelingo.customView.StudyPicLineVisionView;
import tw.com.gallerix.gamelingo.customView.StudyPicVisionOnClickListener;
import tw.com.gallerix.gamelingo.customView.VisionViewOnClickListener;
import tw.com.gallerix.gamelingo.item.response.TransResponseItem;
import tw.com.gallerix.gamelingo.util.ImageUtil;

public class StudyPicMixUIController extends StudyUIController {
    private static String TAG = StudyPicMixUIController.class.getSimpleName();

    public StudyPicMixUIController(StudyActivity studyActivity) {
        super(studyActivity);
    }


    @Override
    public void setUITypeToAfterInit() {
        Log.v(TAG, "setUITypeToAfterInit");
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
    public void setUITypeToTranslatingFromServer() throws Exception {

    }

    @Override
    public void setUITypeToTranslatedFromServer() throws Exception {

    }

    @Override
    protected  void setStudySegmentGroups() {
        Log.v(TAG, "setStudySegmentGroups");
        StudyDataHelper studyDataHelper = new StudyDataHelper();
        // Unlike the block and line controllers, this only toggles the two translation type
        // selectors. It neither moves the mode selector nor checks whether the page was translated
        // by the editor.
        studyActivity.textTransTypeSelector.setVisibility(View.INVISIBLE);
        studyActivity.picTransTypeSelector.setVisibility(View.VISIBLE);
    }

    @Override
    public void setUITypeToHideButtons(boolean shouldHide) throws Exception{
        setPicModeToHideButtons(shouldHide);
    }

    @Override
    public void setUITypeToAfterGetEditorTranslatedPage() throws Exception {
        // Re-enables taps on the mode selector and the picture translation selector after the
        // editor-translated page arrives.
        studyActivity.studyModeSelector.setClickable(true);
        studyActivity.picTransTypeSelector.setClickable(true);
    }

    @Override
    public View createVisionViewFromRect(Rect rect, BaseItem bi) throws Exception {

        // tv is assigned only for a BlockItem or a LineItem. isBlock starts true and turns false
        // only for a line.
        AppCompatTextView tv = null;

        boolean isBlock = true;

        if(bi instanceof BlockItem ) {
            // Each overlay keeps a reference to its item through setBi.
            tv = new StudyPicBlockVisionView(studyActivity);
            ((StudyPicBlockVisionView) tv).setBi(bi);
        } else if (bi instanceof LineItem) {
            isBlock = false;
            tv = new StudyPicLineVisionView(studyActivity);
            ((StudyPicLineVisionView) tv).setBi(bi);
        }

        Log.v(TAG, "createVisionViewFromRect left:"+rect.left+" top:"+rect.top);

        tv.setTextAlignment(AppCompatTextView.TEXT_ALIGNMENT_TEXT_START);
        tv.setHeight(rect.height());
        // Unlike block mode, the box is not widened; the view matches the bounding box.
        tv.setWidth(rect.width());
        Log.v(TAG, "item.getTranslatedText():"+bi.getTranslatedText());
        tv.setText(bi.getTranslatedText());
        tv.setLeft(rect.left);
        tv.setRight(rect.right);
        tv.setTop(rect.top);
        tv.setBottom(rect.bottom);

        tv.setBackgroundColor(Color.YELLOW);
        tv.setOnClickListener(this.createOnClickVisionViewListener(bi));

        // Text autosizes between 2sp and 50sp in 1sp steps to fit the box.
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
                tv, 2,
                50, 1, TypedValue.COMPLEX_UNIT_SP);

        // Colors come from the image view's bitmap, so its drawable must be a BitmapDrawable for
        // this cast to succeed.
        Bitmap srcBitmap = ((BitmapDrawable) studyActivity.screenShotIV.getDrawable()).getBitmap();
        Log.v(TAG, "srcBm:"+srcBitmap);
        Bitmap cropBm = ImageUtil.cropBitmap(srcBitmap, rect.left, rect.top, rect.width(), rect.height());
        Log.v(TAG, "cropBm:"+cropBm);

        // The dominant colors of the cropped region, queried with false for the background and
        // true for the text, replace the yellow set earlier.
        int bgColor = ImageUtil.getDominantColor(cropBm, false) ;
        int tvColor = ImageUtil.getDominantColor(cropBm, true) ;
        tv.setBackgroundColor(bgColor);
        tv.setTextColor(tvColor);

        tv.setMaxWidth(100);

        // The tag records the overlay kind: 1 for a block and 2 for a line.
        if(isBlock) {
            tv.setTag(1);
        } else {
            tv.setTag(2);
        }

        return tv;
    }

    @Override
    protected String getCleanedSourceText(BaseItem item) {
        // Returns null when the item is neither a BlockItem nor a LineItem.
        String cleanedText = null;
        if(item instanceof BlockItem) {
            BlockItem mideaItem_ = (BlockItem) item;
            cleanedText = mideaItem_.getCleanedText();
        } else if (item instanceof LineItem) {
            LineItem mideaItem_ = (LineItem) item;
            cleanedText = mideaItem_.getCleanedText();
        }

        return cleanedText;
    }

    @Override
    public void onTransCallbackResponseItem(BaseItem item, TransResponseItem responseItem) throws Exception {
        Log.v(TAG, "onTransCallbackResponseItem");
        // A null response skips the line check and goes straight to adding the overlay.
        if( responseItem != null && responseItem.isLineBetter() ){
            // A line item already holds its translation, so its overlay is added as is.
            if(item instanceof LineItem) {
                Log.v(TAG, "isLineBetter == true, 已翻譯完成:"+responseItem.getTranslationText());
                addVisionViewProcess(item);
            } else {
                Log.v(TAG, "isLineBetter == true, 開始重新取得翻譯");
                // For a block, no overlay is drawn here. Instead, every LineItem carrying this
                // block's uid in the current study data is sent for translation.
                BlockItem item_ = (BlockItem) item;
                StudyDataHelper studyDataHelper = new StudyDataHelper();
                // 取出所有屬於這個block的LineItem
                List<LineItem> biList = studyDataHelper.getLineItemListByBlockItemUid(item_.getBlockItemUid(), studyDataHelper.getCurrentDisplayingStudyData());
                Log.v(TAG, "biList.size:"+biList.size());
                StudyActivity.getInstance().studyUIHelper.getPicBlockTransFromServer(biList);
            }
        } else {
            addVisionViewProcess(item);
        }
    }

    /**
     * Shared tail of the callback. It adds the overlay through the activity singleton's UI helper,
     * then switches the UI to type 4 once the study helper reports all items translated, without
     * checking the real-time translation flag.
     */
    private void addVisionViewProcess(BaseItem item) {
        StudyActivity.getInstance().studyUIHelper.addVisionViewFromRect(item);
        // 檢查看是否截圖的所有rect都翻譯完了
        if(studyActivity.studyHelper.isAllItemsTranslated()) {
            studyActivity.studyUIHelper.setUIType(4);
        }
    }

    @Override
    protected String getTranslatedText(BaseItem item) {

        String transText = null;

        if(item instanceof  BlockItem) {
            BlockItem item_ = (BlockItem) item;
            transText = item_.getTranslatedText();
        } else if (item instanceof LineItem) {
            LineItem item_ = (LineItem) item;
            transText = item_.getTranslatedText();
        }

        return transText;
    }

    @Override
    protected String getPageItemUid(BaseItem item) throws Exception {

        String uid = null;

        if(item instanceof  BlockItem) {
            BlockItem item_ = (BlockItem) item;
            uid = item_.getPageItemUid();
        } else if (item instanceof LineItem) {
            LineItem item_ = (LineItem) item;
            uid = item_.getPageItemUid();
        }

        return uid;
    }

    @Override
    protected String getBlockItemUid(BaseItem bi) throws Exception {
        Log.v(TAG, "getBlockItemUid");
        String uid = null;

        if(bi instanceof  BlockItem) {
            Log.v(TAG, "bi 為 BlockItem");
            BlockItem item_ = (BlockItem) bi;
            uid = item_.getBlockItemUid();
        } else if (bi instanceof LineItem) {
            Log.v(TAG, "bi 為 LineItem");
            LineItem item_ = (LineItem) bi;
            // A line reports the uid of the block it belongs to, so both item kinds yield a block
            // uid.
            uid = item_.getBlockItemUid();
        }

        return uid;
    }

    @Override
    protected String getLineItemUid(BaseItem bi) throws Exception {
        Log.v(TAG, "getLineItemUid");
        String uid = null;

        // Blocks have no line uid, so null is returned for them, whereas the block-only controller
        // returns an empty string.
        if(bi instanceof  BlockItem) {
            Log.v(TAG, "bi 為 BlockItem");
        } else if (bi instanceof LineItem) {
            Log.v(TAG, "bi 為 LineItem");
            LineItem item_ = (LineItem) bi;
            uid = item_.getLineItemUid();
        }

        return uid;
    }

    @Override
    protected VisionViewOnClickListener getVisionViewOnClickListener(BaseItem item) {
        // The listener receives the BaseItem without a cast, so both item kinds share one
        // construction path.
        return new StudyPicVisionOnClickListener(item);
    }

    @Override
    public Rect getRectFromBaseItem(BaseItem item) {
        BlockItem blockItem = null;
        LineItem lineItem = null;
        Rect rect = null;

        // Picks the bounding box of the OCR block or line, and returns null for any other item
        // type.
        if(item instanceof  BlockItem) {
            blockItem = (BlockItem) item;
            rect = blockItem.getBlock().getBoundingBox();
        } else if (item instanceof LineItem) {
            lineItem = (LineItem) item;
            rect = lineItem.getLine().getBoundingBox();
        }

        return rect;
    }

    @Override
    protected View initDictLinkView(String text) {
        // This mode offers no dictionary link view and returns null.
        return null;
    }
}
