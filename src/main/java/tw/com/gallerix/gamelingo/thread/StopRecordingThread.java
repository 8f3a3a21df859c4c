/*
 * Stops the current recording through the MainActivity singleton after a 100 ms pause on its own
 * thread. If the pause is interrupted, recording is not stopped.
 */
package tw.com.gallerix.gamelingo.thread;

import tw.com.gallerix.gamelingo.activity.main.MainActivity;

public class StopRecordingThread extends Thread {

    private MainActivity mainActivity;

    public StopRecordingThread(MainActivity ma){
        this.mainActivity = ma;
    }

    @Override
    public void run() {

        try {
            Thread.sleep(100);
            MainActivity.getInstance().stopRecording();
        }catch(InterruptedException e){
            e.printStackTrace();
        }

    }



}
