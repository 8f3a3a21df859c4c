/*
 * Vibrates the device once for a given number of milliseconds, using the system vibrator service
 * obtained from the application context.
 */
package tw.com.gallerix.gamelingo.util;

import android.content.Context;
import android.os.Vibrator;

import tw.com.gallerix.gamelingo.activity.GlobalApplication;

public class VibrateHelper {
    public static void setVibrate(long milliseconds){
        Vibrator v = (Vibrator) GlobalApplication.getAppContext().getSystemService(Context.VIBRATOR_SERVICE);
        v.vibrate(milliseconds);
    }
}
