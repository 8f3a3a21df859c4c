/*
 * Starts or tears down the real-time translation overlay through the StudyActivity singleton.
 * startRTTProcess does nothing unless Config enables real-time translation; otherwise it refreshes
 * the WindowData metrics before calling init(true). removeRTTVisionView asks the study UI helper
 * to remove all vision views.
 */
package tw.com.gallerix.gamelingo.util;

import android.util.Log;

import tw.com.gallerix.gamelingo.WindowData;
import tw.com.gallerix.gamelingo.activity.study.StudyActivity;
import tw.com.gallerix.gamelingo.config.Config;

public class RealTimeTranslateUtil {
    private static String TAG = "RealTimeTranslateUtil";

    public void startRTTProcess() {
        Log.v(TAG, "startRTTProcess");

        if (Config.getIsTurnOnRealTimeTranslate()) {
            WindowData.getInstance().setMetrics();
            StudyActivity.getInstance().init(true);
        }


    }

    public void removeRTTVisionView() {
        StudyActivity.getInstance().studyUIHelper.removeAllVisionView();
    }
}
