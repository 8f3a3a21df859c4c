package tw.com.gallerix.gamelingo.thread;

import tw.com.gallerix.gamelingo.activity.main.MainActivity;
import tw.com.gallerix.gamelingo.config.Config;

public class RealTimeTranslateThread extends Thread {

    private MainActivity mainActivity;

    public RealTimeTranslateThread(MainActivity ma){
        this.mainActivity = ma;
    }

    @Override
    public void run() {

        try {
            // One screenshot per round while real-time translation stays on.
            while (Config.getIsTurnOnRealTimeTranslate()) {
                Thread.sleep(1000);
                if (Config.getIsTurnOnRealTimeTranslate()) {
                    MainActivity.getInstance().takeScreenShot();
                }
            }
        }catch(InterruptedException e){
            e.printStackTrace();
        }

    }

}
