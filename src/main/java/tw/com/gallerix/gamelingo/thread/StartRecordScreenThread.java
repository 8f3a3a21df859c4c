/*
 * Starts screen capture from a background thread, using the permission result intents stored in
 * WindowData. It first saves the current screen orientation, then starts the screenshot process
 * with the stored screenshot intent. Only when MainActivity's isTurnOnRecord flag is set does it
 * also start the record process with the record intent and begin recording.
 */
package tw.com.gallerix.gamelingo.thread;

import android.content.Intent;
import android.util.Log;

import tw.com.gallerix.gamelingo.WindowData;
import tw.com.gallerix.gamelingo.activity.main.MainActivity;

public class StartRecordScreenThread extends Thread {

    private static String TAG = StartRecordScreenThread.class.getSimpleName();

    private MainActivity mainActivity;

    public StartRecordScreenThread(MainActivity ma){
        this.mainActivity = ma;
    }

    @Override
    public void run() {

        //記錄目前的螢幕方向
        WindowData.getInstance().saveCurrentOrientation();

        Log.v(TAG,"StartRecordScreenThread start" );

        Intent itScreenshot = WindowData.getInstance().getScreenShotResultIntent();
        Log.v(TAG,"itScreenshot:" + itScreenshot);

        //開始截圖流程
        MainActivity.getInstance().startScreenShotProcess(itScreenshot);

        // Without this flag only the screenshot process runs; the record process is started before
        // startRecording.
        if(MainActivity.getInstance().isTurnOnRecord) {
            Intent itRecord = WindowData.getInstance().getScreenRecordResultIntent();
            Log.v(TAG, "itRecord:" + itRecord);

            MainActivity.getInstance().startScreenRecordProcess(itRecord);
            MainActivity.getInstance().startRecording();

        }

    }

}
