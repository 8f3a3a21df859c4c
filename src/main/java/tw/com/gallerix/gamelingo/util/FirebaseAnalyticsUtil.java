/*
 * Wraps a FirebaseAnalytics instance bound to the application context. log sends one event per
 * call, and the event name is also stored as the ITEM_NAME parameter.
 */
package tw.com.gallerix.gamelingo.util;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import tw.com.gallerix.gamelingo.activity.GlobalApplication;

public class FirebaseAnalyticsUtil {
    private FirebaseAnalytics mFirebaseAnalytics;

    public FirebaseAnalyticsUtil(){
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(GlobalApplication.getAppContext());
    }

    public void log(String name){
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, name);
        mFirebaseAnalytics.logEvent(name, bundle);
    }
}
