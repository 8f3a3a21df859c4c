/*
 * Shared flow for every study mode: subclasses supply only the item list to study and whether the
 * mode is a picture mode. initMode takes the passed items of the currently displaying study data
 * and either requests server translations for them or lays a view over each one, working through
 * StudyActivity's singleton and its StudyUIHelper. analyzeScreenShot runs text recognition
 * asynchronously and hands the result to StudyDataHelper, so the study data fills in after the
 * call returns.
 */
package tw.com.gallerix.gamelingo.activity.study.controller;

import android.graphics.Bitmap;
import android.media.Image;
import android.util.Log;

import com.google.firebase.ml.vision.FirebaseVision;
import com.google.firebase.ml.vision.common.FirebaseVisionImage;
import com.google.firebase.ml.vision.text.FirebaseVisionTextRecognizer;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import tw.com.gallerix.gamelingo.WindowData;
import tw.com.gallerix.gamelingo.activity.item.BaseItem;
import tw.com.gallerix.gamelingo.activity.study.StudyActivity;
import tw.com.gallerix.gamelingo.activity.study.StudyData;
import tw.com.gallerix.gamelingo.activity.study.StudyDataHelper;
import tw.com.gallerix.gamelingo.config.Config;
import tw.com.gallerix.gamelingo.util.ImageUtil;

/**
 * The work of one study mode: reading the screenshot and starting the mode over the items it
 * studies. Text modes put a box over each passed item, picture modes ask for its translation.
 */
public abstract class StudyController {

    private static String TAG = "StudyController";

    /**
     * The items this mode studies; null while the study data holds none.
     */
    protected abstract List<? extends BaseItem> getItemList(StudyData studyData);

    protected abstract boolean isPicMode();

    /**
     * The bitmap is returned even when the study screen has no screenshot view yet, so callers can
     * use it before that view exists.
     */
    public Bitmap setImageToScreenshot() {
        Image image = WindowData.getInstance().getLatestScreenshotImage();
        Bitmap bitmap = ImageUtil.convertImageToBitmap(image);
        StudyActivity studyActivity = StudyActivity.getInstance();
        if (studyActivity.screenShotIV != null) {
            studyActivity.screenShotIV.setImageBitmap(bitmap);
        }
        return bitmap;
    }

    /**
     * Recognises the text of studyData's screenshot and fills the study data with it.
     */
    public void analyzeScreenShot(final StudyData studyData, final boolean upload, final String newCurrentScreenshotUid) {
        FirebaseVisionImage image = FirebaseVisionImage.fromBitmap(studyData.getScreenshot());
        FirebaseVisionTextRecognizer recognizer;
        // Cloud or on-device recognition is chosen by Config from the current screenshot path,
        // which is read from WindowData and not from studyData.
        if (Config.getIsRecognizeFromCloud(WindowData.getInstance().getCurrentScreenshotPath())) {
            recognizer = FirebaseVision.getInstance().getCloudTextRecognizer();
        } else {
            recognizer = FirebaseVision.getInstance().getOnDeviceTextRecognizer();
        }
        // processImage returns at once; the data is filled only in the success listener, and on
        // failure the study data stays as it was, with just a log line.
        recognizer.processImage(image)
                .addOnSuccessListener(visionText -> new StudyDataHelper().fillFirebaseVisionTextToStudyData(visionText, studyData, upload, newCurrentScreenshotUid))
                .addOnFailureListener(e -> Log.v(TAG, "processImage onFailure:" + e.getMessage()));
    }

    public void initMode() {
        StudyActivity studyActivity = StudyActivity.getInstance();
        // Translation answers are shown only when they carry this id.
        studyActivity.transRequestId = genTransProcessId();
        // The passed items are taken fresh from the currently displaying study data, not from any
        // parameter.
        List<BaseItem> passedList = getPassedItemList();
        if (isPicMode()) {
            studyActivity.studyUIHelper.getPicBlockTransFromServer(passedList);
        } else {
            for (BaseItem bi : passedList) {
                studyActivity.studyUIHelper.addVisionViewFromRect(bi);
            }
        }
    }

    public String genTransProcessId() {
        return UUID.randomUUID().toString();
    }

    public boolean isAllItemsTranslated() {
        // An empty passed list gives true; for example, video mode returns null from getItemList,
        // which yields an empty list, so that mode always counts as fully translated.
        for (BaseItem bi : getPassedItemList()) {
            if (!bi.isTranslated()) {
                return false;
            }
        }
        return true;
    }

    private List<BaseItem> getPassedItemList() {
        List<BaseItem> passedList = new ArrayList<>();
        List<? extends BaseItem> itemList = getItemList(new StudyDataHelper().getCurrentDisplayingStudyData());
        if (itemList != null) {
            for (BaseItem bi : itemList) {
                if (bi.isPassed()) {
                    passedList.add(bi);
                }
            }
        }
        return passedList;
    }
}
