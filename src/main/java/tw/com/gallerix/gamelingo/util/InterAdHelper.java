/*
 * Holds a context and offers the calls of an interstitial ad helper. isShowAd always returns
 * false, loadAd and showAd only write a log line, and initAd and setAdListener have empty bodies.
 */
package tw.com.gallerix.gamelingo.util;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

public class InterAdHelper {
    private static String TAG = "InterAdHelper";
    private static InterstitialAd mInterstitialAd;
    private Context context;

    public InterAdHelper(Context context) {
        Log.v(TAG, "InterAdHelper constructor");
        this.context = context;
        Log.v(TAG, "context:" + this.context);
    }

    public void initAd() {
    }

    public boolean isShowAd() {
        return false;
    }

    public void loadAd() {
        Log.v(TAG, "loadAd");
    }

    public void setAdListener(AdListener adListener) {
    }

    public void showAd() {
        Log.d(TAG, "showAd");
    }
}
