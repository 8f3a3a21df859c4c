/*
 * Turns the current study mode into a StudyController and forwards work to it. Each method except
 * genStudyDataFromBitmap reads the mode from StudyActivity and creates a new controller for every
 * call, so no controller state is kept between calls. Every public method catches all exceptions
 * and returns null, false or nothing instead. genStudyDataFromBitmap always analyzes with the
 * video mode controller and the upload flag set.
 */
package tw.com.gallerix.gamelingo.activity.study;

import android.util.Log;

import tw.com.gallerix.gamelingo.activity.type.StudyMode;
import tw.com.gallerix.gamelingo.activity.study.controller.StudyController;
import tw.com.gallerix.gamelingo.activity.study.controller.StudyPicBlockModeController;
import tw.com.gallerix.gamelingo.activity.study.controller.StudyPicLineModeController;
import tw.com.gallerix.gamelingo.activity.study.controller.StudyPicMixModeController;
import tw.com.gallerix.gamelingo.activity.study.controller.StudyTextBlockModeController;
import tw.com.gallerix.gamelingo.activity.study.controller.StudyTextLineModeController;
import tw.com.gallerix.gamelingo.activity.study.controller.StudyTextWordModeController;
import tw.com.gallerix.gamelingo.activity.study.controller.StudyVideoModeController;
import tw.com.gallerix.gamelingo.config.Config;

public class StudyHelper {

    private static String TAG = "StudyHelper";


    /**
     * A mode with no case gives null, so the callers below fail inside their try block and return
     * their fallback value.
     */
    private StudyController createStudyController(int currentStudyMode) {
        Log.v(TAG, "createStudyController:" + currentStudyMode);

        StudyController studyController;

        switch (currentStudyMode) {

            case StudyMode.videoMode:
                studyController = new StudyVideoModeController();
                break;
            case StudyMode.textWordMode:
                studyController = new StudyTextWordModeController();
                break;
            case StudyMode.textLineMode:
                studyController = new StudyTextLineModeController();
                break;
            case StudyMode.textBlockMode:
                studyController = new StudyTextBlockModeController();
                break;
            case StudyMode.picLineMode:
                studyController = new StudyPicLineModeController();
                break;
            case StudyMode.picBlockMode:
                studyController = new StudyPicBlockModeController();
                break;
            case StudyMode.picMixMode:
                studyController = new StudyPicMixModeController();
                break;
            default:
                studyController = null;
                break;
        }

        return studyController;


    }

    /**
     * Returns the same object that was passed in once analysis finishes without error, or null
     * after any exception; it analyzes with upload true and the given screenshot uid.
     */
    public StudyData genStudyDataFromBitmap(StudyData studyData, String newCurrentScreenshotUid) {

        try {
            new StudyVideoModeController().analyzeScreenShot(studyData, true, newCurrentScreenshotUid);
            return studyData;

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }


    /**
     * The controller for the current mode supplies the bitmap, which is stored before analysis
     * because fillFirebaseVisionTextToStudyData reads its size; analysis then runs with upload
     * false and no screenshot uid.
     */
    public void setImageToScreenshot(StudyData studyData) {

        try {
            Log.v(TAG, "壓縮前");
            StudyController studyController = createStudyController(StudyActivity.getInstance().getCurrentStudyMode());
            studyData.setScreenshot(studyController.setImageToScreenshot());
            Log.v(TAG, "壓縮後");
            studyController.analyzeScreenShot(studyData, false, null);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * With real-time translation on, mode value 5 is written into the currently displayed study
     * data before the mode is read from StudyActivity to pick the controller.
     */
    public void initMode() {
        try {
            if (Config.getIsTurnOnRealTimeTranslate()) {
                StudyDataHelper sdh = new StudyDataHelper();
                StudyData studyData = sdh.getCurrentDisplayingStudyData();
                sdh.setCurrentStudyMode(5, studyData);
            }
            StudyController studyController = createStudyController(StudyActivity.getInstance().getCurrentStudyMode());

            studyController.initMode();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null if the mode has no controller or the controller throws.
     */
    public  String getTransProcessId() {

        try {
            StudyController studyController = createStudyController(StudyActivity.getInstance().getCurrentStudyMode());
            return studyController.genTransProcessId();

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }

    /**
     * Returns false on any failure, so an error reads the same as items still being untranslated.
     */
    public boolean isAllItemsTranslated() {

        try {
            StudyController studyController = createStudyController(StudyActivity.getInstance().getCurrentStudyMode());
            return studyController.isAllItemsTranslated();

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

    }


}
