package tw.com.gallerix.gamelingo.activity;

import android.app.Application;
import android.content.Context;

/**
 * Holds the application context in a static field so code without a Context of its own can reach
 * it.
 */
public class GlobalApplication extends Application {
    private static Context appContext;
    @Override
    public void onCreate() {
        // Any exception here is only printed, so getAppContext() may return null after a failed
        // start.
        try {
            super.onCreate();
            GlobalApplication.appContext = getApplicationContext();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static Context getAppContext() {
        return GlobalApplication.appContext;
    }
}
