/*
 * Writes a message both to logcat at verbose level under the given tag and to the Crashlytics log.
 * Only the message goes to Crashlytics; the tag is not included.
 */
package tw.com.gallerix.gamelingo.util;

import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

public class LogUtil {
    public static void log(String tag,String msg){
        Log.v(tag,msg);
        FirebaseCrashlytics.getInstance().log(msg);
    }
}
