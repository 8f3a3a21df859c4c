/*
 * Reads the installed app's own version code from the Android package manager, using the
 * application context that GlobalApplication exposes, and reports lookup failures to Crashlytics.
 */
package tw.com.gallerix.gamelingo.util;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import tw.com.gallerix.gamelingo.activity.GlobalApplication;

public class SystemUtil {
    public int getAppVersion(){
        PackageInfo packageInfo = null;
        try {
            // Flag 0 requests no optional package details, since only versionCode is read.
            packageInfo = GlobalApplication.getAppContext().getPackageManager().getPackageInfo(GlobalApplication.getAppContext().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return packageInfo.versionCode;
    }
}
