/*
 * Fetches Firebase Remote Config and applies the values: the SKU version goes to
 * InAppBillingHelper, and the show-purchase flag goes to the main activity's billing helper. Two
 * version numbers are compared with the installed app version to decide whether to notify the
 * OnComplete callback. After parsing, successful or not, MainActivity.afterRemoteConfigFetch runs
 * when a main activity instance exists.
 */
package tw.com.gallerix.gamelingo.util;

import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import tw.com.gallerix.gamelingo.activity.main.MainActivity;
import tw.com.gallerix.gamelingo.config.Config;

public class RemoteConfigUtil {
    private FirebaseRemoteConfig mFirebaseRemoteConfig;
    public static String TAG = "RemoteConfigUtil";

    public RemoteConfigUtil(){
        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();

        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(3600)
                .build();
        mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);
    }

    public void getUpdatedVersion(final OnComplete onComplete){
        mFirebaseRemoteConfig.fetchAndActivate()
                .addOnCompleteListener(new OnCompleteListener<Boolean>() {
                    @Override
                    public void onComplete(@NonNull Task<Boolean> task) {
                        String updatedVersion = mFirebaseRemoteConfig.getString(Config.remoteConfigUpdatedVersionKey);
                        String forceUpdatedVersion = mFirebaseRemoteConfig.getString(Config.remoteConfigForceUpdatedVersionKey);
                        String skuVersion = mFirebaseRemoteConfig.getString(Config.remoteConfigSkuVersionKey);
                        String isShowPurchaseStr = mFirebaseRemoteConfig.getString(Config.remoteConfigskuIsShowPurchaseKey);
                        Log.v(TAG," 1 isShowPurchase:" + isShowPurchaseStr);
                        try {
                            Log.v(TAG,"skuVersion:" + skuVersion);
                            // This is set before any number is parsed, so it takes effect even if
                            // a later step throws.
                            InAppBillingHelper.setSkuVersion(skuVersion);
                            // The Boolean(String) constructor yields true only for "true",
                            // ignoring case; an empty or other string gives false. A null main
                            // activity instance throws on the next line, and the catch below takes
                            // over.
                            Boolean isShowPurchase = new Boolean(isShowPurchaseStr);
                            MainActivity.getInstance().getInAppBillingHelper().setShowPurchase(isShowPurchase);
                            Log.v(TAG,"updatedVersion:" + updatedVersion);
                            // An empty or non-numeric string makes new Integer throw
                            // NumberFormatException. Control then jumps to the catch, and no
                            // update callback is made.
                            Integer iUpdatedVersion = new Integer(updatedVersion);
                            Log.v(TAG,"forceUpdatedVersion:" + forceUpdatedVersion);
                            Integer iForceUpdatedVersion = new Integer(forceUpdatedVersion);
                            boolean isForceUpdate = false;
                            int version = new SystemUtil().getAppVersion();
                            Log.v(TAG,"updatedVer:" + iUpdatedVersion);
                            Log.v(TAG,"version:" + version);
                            // Example: installed version 10, updated version 12 and forced version
                            // 11 call back with true. With a forced version of 10 the callback
                            // gets false. A forced version of 12 with an updated version of 10
                            // makes no call, because only the updated version triggers it.
                            if (iForceUpdatedVersion > version){
                                isForceUpdate = true;
                            }
                            if (iUpdatedVersion > version) {
                                //需要更新
                                onComplete.onGetUpdatedVersionComplete(isForceUpdate);
                            }
                        } catch (Exception ex){
                            // Any failure is only printed, and execution continues to the
                            // afterRemoteConfigFetch call below.
                            ex.printStackTrace();
                        }
                        if (MainActivity.getInstance() != null){
                            MainActivity.getInstance().afterRemoteConfigFetch();
                        }
                    }
                });
    }
}
