package tw.com.gallerix.gamelingo.thread;

import tw.com.gallerix.gamelingo.activity.main.MainActivity;
import tw.com.gallerix.gamelingo.activity.study.StudyData;
import tw.com.gallerix.gamelingo.activity.study.StudyDataHelper;
import tw.com.gallerix.gamelingo.config.Config;

public class RealTimeTranslateThread extends Thread {

    /** The longest wait for one round, so that a recognition that never ends does not stop the thread. */
    private static final long ROUND_TIMEOUT_MS = 10000;

    private MainActivity mainActivity;

    public RealTimeTranslateThread(MainActivity ma){
        this.mainActivity = ma;
    }

    @Override
    public void run() {

        try {
            // One screenshot per round while real-time translation stays on. A round starts a new
            // displaying StudyData; the next screenshot waits until that one holds its page item,
            // as a newer round would otherwise replace the data before its mode is started.
            StudyDataHelper studyDataHelper = new StudyDataHelper();
            while (Config.getIsTurnOnRealTimeTranslate()) {
                Thread.sleep(1000);
                if (Config.getIsTurnOnRealTimeTranslate()) {
                    StudyData before = studyDataHelper.getCurrentDisplayingStudyData();
                    MainActivity.getInstance().takeScreenShot();
                    long end = System.currentTimeMillis() + ROUND_TIMEOUT_MS;
                    while (Config.getIsTurnOnRealTimeTranslate() && System.currentTimeMillis() < end) {
                        StudyData current = studyDataHelper.getCurrentDisplayingStudyData();
                        if (current != before && current.getPageItem() != null) {
                            break;
                        }
                        Thread.sleep(100);
                    }
                }
            }
        }catch(InterruptedException e){
            e.printStackTrace();
        }

    }

}
