package tw.com.gallerix.gamelingo.thread;

import tw.com.gallerix.gamelingo.activity.main.MainActivity;

public class TakeShotThread extends Thread {

    private MainActivity mainActivity;

    public TakeShotThread(MainActivity ma){
        this.mainActivity = ma;
    }

    @Override
    public void run() {

        try {
            // Waits until the hidden floating button is off the screen before the shot.
            Thread.sleep(100);
            MainActivity.getInstance().takeScreenShot();
        }catch(InterruptedException e){
            e.printStackTrace();
        }

    }

}
