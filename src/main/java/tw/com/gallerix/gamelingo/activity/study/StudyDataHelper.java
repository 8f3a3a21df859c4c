/*
 * Keeps StudyData instances in a map keyed by screenshot uid and offers pass-through accessors to
 * their lists and settings. fillFirebaseVisionTextToStudyData is the main path: it builds a page
 * item from the recognized text, registers the study data under the screenshot uid, and refines it
 * into lists. Then, depending on the real-time translate setting and the upload flag, it requests
 * cloud page data and saves locally, prepares an upload, or switches mode at once. The map belongs
 * to each instance, while the displayed study data, the video flag and the current screenshot uid
 * are static and shared by all instances.
 */
package tw.com.gallerix.gamelingo.activity.study;

import android.util.Log;

import com.google.firebase.ml.vision.text.FirebaseVisionText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import tw.com.gallerix.gamelingo.activity.GlobalApplication;
import tw.com.gallerix.gamelingo.activity.item.BlockItem;
import tw.com.gallerix.gamelingo.activity.item.LineItem;
import tw.com.gallerix.gamelingo.activity.item.PageItem;
import tw.com.gallerix.gamelingo.activity.item.WordItem;
import tw.com.gallerix.gamelingo.activity.main.MainActivity;
import tw.com.gallerix.gamelingo.activity.type.StudyType;
import tw.com.gallerix.gamelingo.config.Config;
import tw.com.gallerix.gamelingo.db.DbItemHelper;
import tw.com.gallerix.gamelingo.util.LocalDataHelper;

public class StudyDataHelper {

    private static String TAG = "StudyDataHelper";

    /**
     * Created on first put; because it is per instance, a freshly constructed StudyDataHelper
     * finds nothing in it.
     */
    private HashMap<String, StudyData> studyDataMap;


    /**
     * A second put with the same uid replaces the earlier study data without destroying it.
     */
    public void setStudyData(String uid, StudyData data) {
        if (studyDataMap == null) {
            studyDataMap = new HashMap<>();
        }
        studyDataMap.put(uid, data);
    }

    /**
     * Returns null both when the uid is unknown and when nothing has been stored through this
     * instance yet.
     */
    public StudyData getStudyData(String uid) {

        if (studyDataMap != null) {
            return studyDataMap.get(uid);
        }
        return null;
    }

    public void removeStudyData() {


    }

    /**
     * The entry is destroyed before it is removed; an unknown uid or an empty helper does nothing.
     */
    public void removeStudyData(String uid) {

        if (studyDataMap != null) {

            StudyData data = studyDataMap.get(uid);
            if (data != null) {
                data.destroy();
                studyDataMap.remove(uid);
            }
        }
    }


    /**
     * Static, so every StudyDataHelper instance reads and writes the same displayed study data.
     */
    private static StudyData currentDisplayingStudyData;


    public StudyData getCurrentDisplayingStudyData() {
        return currentDisplayingStudyData;
    }


    public void setCurrentDisplayingStudyData(StudyData studyData) {
        StudyDataHelper.currentDisplayingStudyData = studyData;
    }


    /**
     * The study data's screenshot must be set, since its width and height are read first; if it is
     * missing, the exception is caught here and nothing is registered. setPageItem has to come
     * before refineStudyData because refining reads the held page item. Any failure is only
     * printed, so callers get no signal.
     */
    public void fillFirebaseVisionTextToStudyData(FirebaseVisionText visionText, StudyData studyData, boolean upload, String newCurrentScreenshotUid) {

        try {

            PageItem pageItem = studyData.createPageItemFromFirebaseVisionText(visionText, newCurrentScreenshotUid, studyData.getScreenshot().getWidth(), studyData.getScreenshot().getHeight());

            setStudyData(pageItem.getScreenshotUid(), studyData);

            studyData.setPageItem(pageItem);
            studyData.refineStudyData(pageItem);


            Log.v(TAG, "[]放進studyData時的pageItemUid:" + pageItem);

            // Without real-time translation, upload false fetches cloud page data and saves the
            // screenshot locally, while upload true prepares a server upload without fetching
            // cloud data.
            if (!Config.getIsTurnOnRealTimeTranslate()) {
                if (!upload) {
                    studyData.refineCloudStudyData(pageItem);
                    Log.v(TAG, "結束fillFirebaseVisionTextToStudyData，此時才可連SERVER取翻譯");
                    new DbItemHelper().addScreenshotToLocalProcess(studyData);
                } else {
                    new DbItemHelper().onPreparedUploadScreenshotToServer(studyData);
                }
            } else {
                // In real-time mode no server lookup happens; passing nulls goes straight to the
                // mode switch.
                studyData.setPageItemResponseProcess(null, null);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public List<BlockItem> getBlockItemList(StudyData studyData) {
        return studyData.getBlockItemList();
    }

    public List<WordItem> getWordItemList(StudyData studyData) {

        Log.v(TAG, "getWordItemList");
        return studyData.getWordItemList();
    }


    public List<LineItem> getLineItemList(StudyData studyData) {
        Log.v(TAG, "getLineItemList");
        return studyData.getLineItemList();
    }


    /**
     * Scans all lines of the study data, which must already be refined because the list is null
     * before that. Returns a new list, which is empty when no line has the given block uid.
     */
    public List<LineItem> getLineItemListByBlockItemUid(String refBlockItemUid, StudyData studyData) {

        List<LineItem> refLiList = new ArrayList<>();

        List<LineItem> tmpLiList = getLineItemList(studyData);

        for (LineItem li : tmpLiList) {

            // Block uids are compared exactly, unlike the case-insensitive page uid match in
            // StudyData.
            if (li.getBlockItemUid().equals(refBlockItemUid)) {
                refLiList.add(li);
            }
        }

        return refLiList;
    }


    /**
     * Same linear scan as for lines, over the block list of refined study data.
     */
    public List<BlockItem> getBlockItemListByBlockItemUid(String refBlockItemUid, StudyData studyData) {

        List<BlockItem> refBiList = new ArrayList<>();

        List<BlockItem> tmpBiList = getBlockItemList(studyData);

        for (BlockItem bi : tmpBiList) {

            if (bi.getBlockItemUid().equals(refBlockItemUid)) {
                refBiList.add(bi);
            }
        }

        return refBiList;
    }


    /**
     * Writes the mode directly without recomputation; the next setter that calls
     * chooseCurrentStudyMode overwrites it.
     */
    public void setCurrentStudyMode(int currentStudyMode, StudyData studyData) {
        studyData.setCurrentStudyMode(currentStudyMode);
    }

    public void setCurrentStudyType(int currentStudyType, StudyData studyData) {

        studyData.setCurrentStudyType(currentStudyType);
    }

    public int getCurrentStudyMode(StudyData studyData) {

        Log.v(TAG, "studyData:" + studyData);
        Log.v(TAG, "studyData:" + studyData.getCurrentStudyMode());

        return studyData.getCurrentStudyMode();

    }

    public void setCurrentTransType(int currentTransType, StudyData studyData) {
        studyData.setCurrentTransType(currentTransType);
    }

    public void setCurrentTextTransType(int currentTextTransType, StudyData studyData) {
        studyData.setCurrentTextTransType(currentTextTransType);
    }

    public void setCurrentPicTransType(int currentPicTransType, StudyData studyData) {
        studyData.setCurrentPicTransType(currentPicTransType);
    }


    public void chooseCurrentStudyMode(StudyData studyData) {
        studyData.chooseCurrentStudyMode();
    }

    public PageItem getPageItem(StudyData studyData) {
        return studyData.getPageItem();
    }


    /**
     * A stored study type of -1 falls back to text. Setting the study type recomputes the mode,
     * but the text and picture trans types are set without recomputing, so the final
     * chooseCurrentStudyMode call is what makes them count.
     */
    public void setProperDefaultStudyTypeProcess(StudyData studyData) {
        LocalDataHelper ldh = new LocalDataHelper(GlobalApplication.getAppContext());

        // -1 means no value has been stored yet
        int studyType = ldh.getCurrentStudyType();
        if (studyType != -1)
        {
            Log.v(TAG, "1 ldh.getCurrentStudyType():" + studyType);
            setCurrentStudyType(studyType, studyData);
        } else {
            Log.v(TAG, "2 ldh.getCurrentStudyType():" + studyType);
            setCurrentStudyType(StudyType.text, studyData);
        }

        int textTransType = ldh.getCurrentTextTransType();
        // Both branches pass the stored value through unchanged, -1 included.
        if (textTransType != -1)
        {
            Log.v(TAG, "1 ldh.getCurrentTextTransType():" + textTransType);
            setCurrentTextTransType(textTransType, studyData);
        } else {
            Log.v(TAG, "2 ldh.getCurrentTextTransType():" + textTransType);
            setCurrentTextTransType(textTransType, studyData);
        }

        int picTransType = ldh.getCurrentPicTransType();
        if (picTransType != -1)
        {
            Log.v(TAG, "1 ldh.getCurrentPicTransType():" + picTransType);
            setCurrentPicTransType(picTransType, studyData);
        } else {
            Log.v(TAG, "2 ldh.getCurrentPicTransType():" + picTransType);
            setCurrentPicTransType(picTransType, studyData);
        }

        chooseCurrentStudyMode(studyData);
    }

    /**
     * Static and shared; the instance and static accessors below read and write the same flag.
     */
    private static boolean isVideoEnabled;

    public boolean isVideoEnabled() {
        return isVideoEnabled;
    }

    public void setVideoEnabled(boolean videoEnabled) {
        isVideoEnabled = videoEnabled;
    }

    /**
     * The target language is the user's use language and the source language is the learn
     * language, both read from MainActivity, whose instance must exist.
     */
    public String getTargetLangId() {

        return MainActivity.getInstance().userSetting.getUseLangId();
    }


    public String getSrcLangId() {

        return MainActivity.getInstance().userSetting.getLearnLangId();

    }


    /**
     * Read from local storage on each call rather than cached.
     */
    public String getPackageName() {
        LocalDataHelper ldh = new LocalDataHelper(GlobalApplication.getAppContext());
        return ldh.getCurrentPackageName();
    }

    public static boolean isIsVideoEnabled() {
        return isVideoEnabled;
    }

    public static void setIsVideoEnabled(boolean isVideoEnabled) {
        StudyDataHelper.isVideoEnabled = isVideoEnabled;
    }

    public static String getCurrentScreenshotUid() {
        return currentScreenshotUid;
    }

    public static void setCurrentScreenshotUid(String currentScreenshotUid) {
        StudyDataHelper.currentScreenshotUid = currentScreenshotUid;
    }


    private static String currentScreenshotUid;


}
