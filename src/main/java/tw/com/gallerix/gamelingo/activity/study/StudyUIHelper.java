/*
 * Forwards study-screen UI requests to a StudyUIController chosen by the activity's current study
 * mode. A fresh controller is created on each call, so a change of mode takes effect at the next
 * call. Every controller receives the same StudyActivity. Most public methods wrap the controller
 * call in try/catch and print any exception, leaving the screen as it was. removeAllVisionView and
 * addDictBackgroundView work on the activity's views directly, without a controller.
 */
package tw.com.gallerix.gamelingo.activity.study;

import android.graphics.Rect;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import tw.com.gallerix.gamelingo.activity.item.BaseItem;
import tw.com.gallerix.gamelingo.activity.study.uicontroller.StudyPicBlockUIController;
import tw.com.gallerix.gamelingo.activity.study.uicontroller.StudyPicLineUIController;
import tw.com.gallerix.gamelingo.activity.study.uicontroller.StudyPicMixUIController;
import tw.com.gallerix.gamelingo.activity.study.uicontroller.StudyTextBlockUIController;
import tw.com.gallerix.gamelingo.activity.study.uicontroller.StudyTextLineUIController;
import tw.com.gallerix.gamelingo.activity.study.uicontroller.StudyTextWordUIController;
import tw.com.gallerix.gamelingo.activity.study.uicontroller.StudyUIController;
import tw.com.gallerix.gamelingo.activity.study.uicontroller.StudyVideoUIController;
import tw.com.gallerix.gamelingo.activity.type.StudyMode;
import tw.com.gallerix.gamelingo.config.Config;

/**
 * Runs the study screen's UI through the StudyUIController of the current study mode, built on
 * every call as StudyHelper builds its StudyController. Failures are only logged.
 */
public class StudyUIHelper {

    private static String TAG = "StudyUIHelper";

    /**
     * The activity whose current study mode picks the controller and which is handed to every
     * controller.
     */
    private StudyActivity studyActivity;

    public StudyUIHelper(StudyActivity studyActivity) {
        this.studyActivity = studyActivity;
    }

    /**
     * Maps each StudyMode constant to its controller; any other value gives null, so the calling
     * method's next call on it throws NullPointerException, which that method's catch prints.
     */
    private StudyUIController createStudyUIController(int currentStudyMode) {
        switch (currentStudyMode) {
            case StudyMode.videoMode:
                return new StudyVideoUIController(studyActivity);
            case StudyMode.textWordMode:
                return new StudyTextWordUIController(studyActivity);
            case StudyMode.textLineMode:
                return new StudyTextLineUIController(studyActivity);
            case StudyMode.textBlockMode:
                return new StudyTextBlockUIController(studyActivity);
            case StudyMode.picLineMode:
                return new StudyPicLineUIController(studyActivity);
            case StudyMode.picBlockMode:
                return new StudyPicBlockUIController(studyActivity);
            case StudyMode.picMixMode:
                return new StudyPicMixUIController(studyActivity);
            default:
                return null;
        }
    }

    private StudyUIController getStudyUIController() {
        return createStudyUIController(studyActivity.getCurrentStudyMode());
    }

    public void initViews() {
        try {
            getStudyUIController().initViews();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * -1 before init, 0 after init, 1 after rewind, 2 after pause, 3 translating, 4 translated,
     * 5 editor page.
     */
    public void setUIType(int uiType) {
        Log.v(TAG, "setUIType:" + uiType);
        // The type is recorded on the activity before the controller runs, so the record changes
        // even when the controller fails, and a value outside -1 to 5 is stored without any
        // controller call.
        studyActivity.setCurrentStudyUIType(uiType);
        try {
            StudyUIController controller = getStudyUIController();
            switch (uiType) {
                case -1:
                    controller.setUITypeToBeforeInit();
                    break;
                case 0:
                    controller.setUITypeToAfterInit();
                    break;
                case 1:
                    controller.setUITypeToAfterRewind();
                    break;
                case 2:
                    controller.setUITypeToAfterPause();
                    break;
                case 3:
                    controller.setUITypeToTranslatingFromServer();
                    break;
                case 4:
                    controller.setUITypeToTranslatedFromServer();
                    break;
                case 5:
                    controller.setUITypeToAfterGetEditorTranslatedPage();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * While real-time translation is on, the view goes to MyService's floating RTT view instead
     * of the study layout.
     */
    public void addVisionViewFromRect(BaseItem bi) {
        try {
            StudyUIController controller = getStudyUIController();
            // The item's screen rectangle is worked out first, then a view is built for it, and
            // only then is the placement chosen from the real-time translation setting as it
            // stands at this moment.
            Rect rect = controller.getRectFromBaseItem(bi);
            View view = controller.createVisionViewFromRect(rect, bi);
            if (Config.getIsTurnOnRealTimeTranslate()) {
                controller.addVisionViewToFloatingRTT(view);
            } else {
                controller.addVisionView(view);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs no controller: each view still attached is detached from its parent, views with a null
     * parent are skipped, and the list is emptied only after the loop, since clearing it during
     * iteration would throw ConcurrentModificationException.
     */
    public void removeAllVisionView() {
        for (View view : studyActivity.getVisionViewList()) {
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
        }
        studyActivity.getVisionViewList().clear();
    }

    public void setButtonsHide(boolean hide) {
        try {
            getStudyUIController().setButtonsHide(hide);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void addDictBackgroundView() {
        studyActivity.dictBackgroundView.setVisibility(View.VISIBLE);
        // bringToFront moves the view to the top of its parent's child order, so it draws over the
        // study views added before it.
        studyActivity.dictBackgroundView.bringToFront();
    }

    public void popDictView(BaseItem bi) {
        try {
            getStudyUIController().popDictView(bi);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void getPicBlockTransFromServer(List<? extends BaseItem> itemList) {
        // One controller serves the whole list, and each item has its own try, so a failing item
        // is printed and the remaining items are still requested.
        StudyUIController controller = getStudyUIController();
        for (BaseItem bi : itemList) {
            try {
                controller.getPicTransFromServer(bi);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
