/*
 * Saves one captured screenshot on its own thread, then passes it on for upload. It builds a page
 * record from the study data's page item, writes the screenshot file, and stores the record before
 * starting upload preparation with the same study data.
 */
package tw.com.gallerix.gamelingo.thread;

import android.util.Log;

import tw.com.gallerix.gamelingo.activity.study.StudyData;
import tw.com.gallerix.gamelingo.db.DbHelper;
import tw.com.gallerix.gamelingo.db.DbItemHelper;
import tw.com.gallerix.gamelingo.item.db.PageDbItem;

public class AddScreenshotToLocalThread extends Thread  {

    private static String TAG = AddScreenshotToLocalThread.class.getSimpleName();

    private StudyData _studyData;

    public AddScreenshotToLocalThread(StudyData studyData){

        this._studyData = studyData;

    }

    @Override
    public void run() {

        Log.v(TAG,"AddScreenshotToLocalThread start");

        DbHelper _pdh = new DbHelper();
        PageDbItem pdItem = _pdh.createPageDbItem(_studyData.getPageItem());
        _pdh.saveScreenshotFileToLocal(pdItem, _studyData.getScreenshot());
        _pdh.addPageDbItemToLocal(pdItem);

        // This runs only after the local file and record are written, so upload preparation starts
        // with both already saved.
        DbItemHelper dih = new DbItemHelper();
        dih.onPreparedUploadScreenshotToServer(_studyData);

    }

}
