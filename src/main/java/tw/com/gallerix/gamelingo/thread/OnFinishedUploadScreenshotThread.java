/*
 * Cleans up on a background thread after a screenshot is on the server, whether it was uploaded or
 * already there. It marks the page record with the given uid as uploaded, deletes uploaded
 * records, then removes the matching study data.
 */
package tw.com.gallerix.gamelingo.thread;

import tw.com.gallerix.gamelingo.activity.study.StudyDataHelper;
import tw.com.gallerix.gamelingo.db.DbItemHelper;

public class OnFinishedUploadScreenshotThread  extends Thread {

    private static String TAG = OnFinishedUploadScreenshotThread.class.getSimpleName();

    private String _screenshotUid;

    public OnFinishedUploadScreenshotThread(String screenshotUid){

        this._screenshotUid = screenshotUid;

    }

    @Override
    public void run() {

        // Exceptions are printed and swallowed, so a failing step skips every step after it.
        try {

            String screenshotUid = _screenshotUid;

            DbItemHelper dih = new DbItemHelper();
            dih.setPageDbItemUploaded(screenshotUid);
            dih.deleteUploadedPageDbItem();

            StudyDataHelper _sdh =new StudyDataHelper();
            _sdh.removeStudyData(screenshotUid);

        }catch(Exception e){
            e.printStackTrace();
        }

    }
}
