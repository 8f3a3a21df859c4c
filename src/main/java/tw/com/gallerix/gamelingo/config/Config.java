/*
 * Holds app-wide settings as static fields and helpers: server addresses, the daily use limit, the
 * local database file name, and the rules that choose between cloud and on-device recognition and
 * translation. The real-time translation switch isTurnOnRTT is the shared state those rules read,
 * and setTurnOnRealTimeTranslate changes it for every later call. The floating-view helpers return
 * the window type and flags for an overlay window, chosen by Android version.
 */
package tw.com.gallerix.gamelingo.config;

import android.content.Context;
import android.os.Build;
import android.view.WindowManager;

import tw.com.gallerix.gamelingo.activity.main.MainActivity;
import tw.com.gallerix.gamelingo.activity.type.LearnLangId;

public class Config {

    // The system property gamelingo.serverUrl points the app at another server, such as the stand-in in stubs/.
    public static String serverUrl = System.getProperty("gamelingo.serverUrl", "https://t3.server.example/");

    public static String termsUrl = "https://t3.server.example/terms.html";

    public static String privacyUrl = "https://t3.server.example/privacy.html";

    /**
     * Uses a day without membership.
     */
    public static int dailyLimit = 5;

    public static boolean isForceMembership = false;


    /**
     * Returns the app's private internal files directory as an absolute path.
     */
    public static String getSaveDir(Context context){
        return context.getFilesDir().getAbsolutePath();
    }

    /**
     * Starts off, so until setTurnOnRealTimeTranslate(true) runs, both recognition and translation
     * go to the cloud.
     */
    private static boolean isTurnOnRTT = false;


    public static String databaseFilename = "lingoDatabase.db";

    /**
     * With real-time translation off, recognition always goes to the cloud. With it on, only an
     * English learning language keeps it local: learning "EN" gives false, learning "ja" gives
     * true, and a missing MainActivity instance also gives true.
     */
    public static boolean getIsRecognizeFromCloud(String imagePath){
        boolean res;

        //如果使用實時翻譯模式
        if(getIsTurnOnRealTimeTranslate()){

            //判斷是否是英文，這樣就不用上傳
            if(MainActivity.getInstance() != null && MainActivity.getInstance().userSetting.getLearnLangId().equalsIgnoreCase(LearnLangId.english)){
                res = false;
            }else{
                res = true;
            }
        }else{ //非使用實時翻譯模式，就整頁上傳
            res = true;
        }


        return res;
    }

    /**
     * Cloud translation is the exact opposite of the real-time switch: on gives false and off
     * gives true.
     */
    public static boolean getIsTranslateFromCloud(String path){
        boolean res;

        //如果使用實時翻譯模式
        if(getIsTurnOnRealTimeTranslate()){
            res = false;
        }else{ //非使用實時翻譯模式，就整頁上傳
            res = true;
        }

        return res;
    }


    /**
     * Mirrors getIsRealTimeTranslateAvailable, which returns true, so this returns true.
     */
    public static boolean getIsDownloadFirebaseTranslate(){
        if(getIsRealTimeTranslateAvailable()){ //支援實時翻譯
            return true;
        }else{ //不支援實時翻譯
            return false;
        }
    }


    public static boolean getIsTurnOnRealTimeTranslate(){
        return isTurnOnRTT;
    }

    public static void setTurnOnRealTimeTranslate(boolean isOn){
        isTurnOnRTT = isOn;
    }

    public static boolean getIsRealTimeTranslateAvailable(){
        return true;
    }

    public static boolean isTurnOnUploadProcess = true;

    public static int getFloatingViewType(){
        // Android 8.0 (O) and later use TYPE_APPLICATION_OVERLAY for overlay windows in place of
        // the older TYPE_PHONE.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            return WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        }else{
            return WindowManager.LayoutParams.TYPE_PHONE;
        }
    }

    public static int getFloatingViewFlags(){
        int res = 0;
        // The flags keep the overlay from taking key focus, let touches outside it reach the
        // windows behind, lay it out over the full screen including decor insets, and report
        // outside touches to it.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            res = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                    WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                    WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN |
                    WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR |
                    WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
        }else{
            res = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                    WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                    WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN |
                    WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR |
                    WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
        }

        return res;
    }
}
