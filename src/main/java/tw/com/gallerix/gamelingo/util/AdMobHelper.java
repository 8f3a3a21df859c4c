/*
 * Starts the Google Mobile Ads SDK and loads a banner into the AdView it is given, unless the user
 * is a member. Either constructor calls init at once. In test mode, init registers a test device
 * list before initializing the SDK. startAd reads membership through MainActivity's static
 * instance and does nothing when that instance is null. The Activity field is set only by the
 * Activity constructor, and getAdSize depends on it.
 */
package tw.com.gallerix.gamelingo.util;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.Arrays;

import tw.com.gallerix.gamelingo.activity.main.MainActivity;
import tw.com.gallerix.gamelingo.config.Config;

public class AdMobHelper {
    private Context context;
    private Activity activity;
    private AdView adView;
    private static String TAG = "AdModHelper";


    public AdMobHelper(Activity activity,AdView adView){
        this.adView = adView;
        this.activity = activity;
        init(activity);
    }

    public AdMobHelper(Context context,AdView adView){
        this.adView = adView;
        this.context = context;
        init(context);
    }

    public void init(Context context){
        // The request configuration is set before initialize so that the test device list applies
        // to every request that follows.
        if (Config.isTestAdMod) {
            RequestConfiguration configuration = new RequestConfiguration.Builder()
                    .setTestDeviceIds(Arrays.asList("YOUR_TEST_DEVICE_ID")).build();
            MobileAds.setRequestConfiguration(configuration);
        }
        // The completion callback is empty, so no code here waits for initialization to finish.
        MobileAds.initialize(context, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
    }

    public void startAd(){
        Log.v(TAG,"startAd 1");
        if (MainActivity.getInstance() != null) {
            // Membership includes the Config.isForceMembership override, so forced members never
            // load a banner.
            if (MainActivity.getInstance().getInAppBillingHelper().isMembership()) {
                hideAdView();
            } else {
                AdRequest adRequest = new AdRequest.Builder().build();
                // Start loading the ad in the background.
                adView.loadAd(adRequest);
            }
        }
    }

    public void hideAdView(){
        // hideAdView can be called whether or not an AdView was passed in.
        if (adView != null){
            adView.setVisibility(View.GONE);
        }
    }

    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Converts pixels to density-independent pixels for the adaptive banner: 1080 pixels at
        // density 2.625 give a width of 411.
        int adWidth = (int) (widthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth);
    }
}
