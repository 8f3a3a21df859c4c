/*
 * Holds the user's current choices: the chosen app, the use and learn language codes, and
 * in-memory flags for rewind, learning and video. The chosen app is mirrored into LocalDataHelper
 * storage. The language getters reread storage on every call, so a value written through any other
 * LocalDataHelper shows up here. The three boolean flags live only in this object and start as
 * false.
 */
package tw.com.gallerix.gamelingo.config;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import tw.com.gallerix.gamelingo.activity.GlobalApplication;
import tw.com.gallerix.gamelingo.activity.item.AppItem;
import tw.com.gallerix.gamelingo.activity.study.StudyDataHelper;
import tw.com.gallerix.gamelingo.util.LocalDataHelper;

public class UserSetting {
    private static String TAG = UserSetting.class.getSimpleName();
    private AppItem choseAppItem;

    public AppItem getChoseAppItem() {
        return choseAppItem;
    }

    /**
     * Setting null clears the stored package name, display name and icon. A non-null item writes
     * all three only when its package differs from the stored one.
     */
    public void setChoseAppItem(AppItem choseAppItem) {
        Log.v(TAG,"setChoseAppItem:" + (choseAppItem != null ? choseAppItem.getPackageName() : null));
        this.choseAppItem = choseAppItem;

        StudyDataHelper studyDataHelper = new StudyDataHelper();
        LocalDataHelper localDataHelper = new LocalDataHelper(GlobalApplication.getAppContext());
        if(choseAppItem != null){

            // Compares against the stored package. With "com.a" stored and "com.a" chosen nothing
            // is written, so a changed display name or icon for the same package is not saved. A
            // null stored package, or "com.b" chosen, triggers all three writes.
            if(localDataHelper.getCurrentPackageName() == null || !localDataHelper.getCurrentPackageName().equals(getChoseAppItem().getPackageName())){
                localDataHelper.setCurrentPackageName(choseAppItem.getPackageName());
                localDataHelper.setCurrentDisplayName(choseAppItem.getDisplayName());
                localDataHelper.setCurrentAppIcon(choseAppItem.getIcon());
            }

            Log.v(TAG,"choseAppItem.getPackageName():" + choseAppItem.getPackageName());
            Log.v(TAG,"choseAppItem.getDisplayName():" + choseAppItem.getDisplayName());


            try {
                // Logs each permission the chosen app's package requests. Any failure, such as an
                // unknown package or a package that requests none (requestedPermissions is then
                // null), is printed and swallowed, so the selection still stands.
                if(choseAppItem.getInfo() != null){
                    PackageManager pm = GlobalApplication.getAppContext().getPackageManager();
                    PackageInfo packageInfo = pm.getPackageInfo(choseAppItem.getInfo().activityInfo.packageName, PackageManager.GET_PERMISSIONS);
                    String[] requestedPermissions = packageInfo.requestedPermissions;
                    for(String requestedPermission:requestedPermissions){
                        Log.v(TAG,"requestedPermissions: " + requestedPermission);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }else{
            localDataHelper.setCurrentDisplayName(null);
            localDataHelper.setCurrentPackageName(null);
            localDataHelper.setCurrentAppIcon(null);
        }
    }

    private String useLangId;

    public String getUseLangId() {
        // Rereads storage on every call and overwrites the field, so a value set through another
        // path is seen here.
        useLangId = new LocalDataHelper(GlobalApplication.getAppContext()).getUseLangId();
        return useLangId;
    }

    public void setUseLangId(String useLangId) {
        new LocalDataHelper(GlobalApplication.getAppContext()).setUseLangId(useLangId);
        this.useLangId = useLangId;
    }

    private String learnLangId;

    public String getLearnLangId() {
        learnLangId = new LocalDataHelper(GlobalApplication.getAppContext()).getLearnLangId();
        return learnLangId;
    }

    /**
     * Passes imagePath through to LocalDataHelper along with the code, then updates the field.
     */
    public void setLearnLangId(String learnLangId,String imagePath) {
        new LocalDataHelper(GlobalApplication.getAppContext()).setLearnLangId(learnLangId, imagePath);
        this.learnLangId = learnLangId;
    }

    private boolean isTurnOnRewind;
    public boolean isTurnOnRewind() {
        return isTurnOnRewind;
    }
    public void setTurnOnRewind(boolean turnOnRewind) {
        isTurnOnRewind = turnOnRewind;
    }

    private boolean isLearning;

    public boolean isLearning() {
        return isLearning;
    }

    public void setLearning(boolean learning) {
        isLearning = learning;
    }

    private boolean isEnableVideo;
    public boolean isEnableVideo(){
        return isEnableVideo;
    }

    public void setEnableVideo(boolean isEnableVideo){
        this.isEnableVideo = isEnableVideo;
    }
}
