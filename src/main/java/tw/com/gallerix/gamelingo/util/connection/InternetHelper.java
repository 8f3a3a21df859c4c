/*
 * Tracks whether the device is online and how it is connected, using ConnectivityManager's active
 * network. Once registerConnectivityReceiver registers this object for connectivity-change
 * broadcasts, each broadcast reruns checkInternet. The result goes to the registered
 * InternetHelperCallback as connectionWithInternet or connectionWithoutInternet.
 * unregisterConnectivityReceiver clears that callback and stops the broadcasts, so register must
 * come first. isChangeConnectionType compares the current type against the last non-"none" type.
 * That value is stored in a static field shared by every instance.
 */
package tw.com.gallerix.gamelingo.util.connection;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.widget.Toast;

public class InternetHelper extends BroadcastReceiver {


    private static final String TAG = "InternetHelper";
    private ConnectivityManager cm;
    private InternetHelperCallback ihCallback;
    /**
     * Static, so one instance can see a type that another instance recorded. It stays null until a
     * "wifi" or "mobile" type has been seen.
     */
    private static String previousConnectionType = null;



    /**
     * Runs on each connectivity broadcast while registered. With no callback set, it only logs.
     */
    @Override
    public void onReceive(Context context, Intent intent) {

        boolean isConnected = checkInternet(context);

        Log.v(TAG, "onReceive @ InternetHelper:" + isConnected);

        if (isConnected) {
            //INTERNET connected

            if (ihCallback != null) {

                Log.v(TAG, "isConnected == true");

                ihCallback.connectionWithInternet();
            }

        } else {
            //no INTERNET
            if (ihCallback != null) {
                Log.v(TAG, "isConnected == false");
                ihCallback.connectionWithoutInternet();
            }
        }
    }

    /**
     * @param context
     * @return true: 連線狀態有改變
     */
    public boolean isChangeConnectionType(Context context) {

        // Reports a change only when a type was stored earlier and differs from the current one.
        // For example, stored "wifi" and current "mobile" gives true and stores "mobile". Stored
        // "wifi" and current "none" gives true, but "wifi" stays stored. Nothing stored gives
        // false.
        String current = getConnectionType(context);
        Log.v(TAG, "*** * this.previousConnectionType:" + previousConnectionType);
        Log.v(TAG, "*** * current:" + current);

        boolean changed = false;
        if (previousConnectionType != null) {
            if ((this.previousConnectionType == null) || (!current.equals(this.previousConnectionType))) {
                if (this.previousConnectionType != null) {
                    changed = !current.equals(this.previousConnectionType);
                }
            }
        }

        // Going offline is not recorded, so returning to the same network type afterwards counts
        // as no change.
        if (!current.equals("none")) {
            //有網路才存這個結果
            this.previousConnectionType = current;
        }
        return changed;


    }

    /**
     * 取得連線方式
     *
     * @param context
     * @return String:
     * "wifi" :wifi網路
     * "mobile" : 行動網路
     * "none" : 無網路
     */
    private String getConnectionType(Context context) {
        // The manager is fetched once from the first context passed in and reused on later calls.
        if (this.cm == null) {
            this.cm =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        }

        NetworkInfo activeNetwork =
                this.cm.getActiveNetworkInfo();
        if (activeNetwork != null) {
            if (activeNetwork.isConnected()) {
                if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
                    Log.v(TAG, "WIFI");
                    // connected to wifi
                    return "wifi";
                } else if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE) {
                    Log.v(TAG, "MOBILE");
                    // connected to the mobile provider's data plan
                    return "mobile";
                }
            }
            // Covers both a connected network that is neither wifi nor mobile and an active
            // network that is not connected.
            return "none";
        } else {
            Log.v(TAG, "NO CONNECTION");
            return "none";
        }
    }

    /**
     * 檢查是否有網路，如果沒有就跳出警告toast
     *
     * @param context: context
     * @return true:有網路　false:無網路
     */
    public boolean checkInternetAndShowToast(Context context) {

        boolean conn = checkInternet(context);


        if (!conn) {
            // The warning text is shown to the user as is. Only the offline case shows a toast.
            Toast.makeText(context, "需要網路連線", Toast.LENGTH_LONG).show();
        }
        return conn;
    }

    /**
     * 檢查有無網路
     *
     * @param context: applicationContext
     * @return boolean, true:有網路 false:無網路
     */
    public boolean checkInternet(Context context) {

        // Any connected active network counts as online, including types other than wifi and
        // mobile. So this can return true while getConnectionType returns "none".
        boolean isConnected;
        if (this.cm == null) {
            this.cm =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        }

        NetworkInfo activeNetwork =
                this.cm.getActiveNetworkInfo();
        if (activeNetwork != null) {
            if (activeNetwork.isConnected()) {
                if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
                    Log.v(TAG, "WIFI");
                    // connected to wifi
                    isConnected = true;
                } else if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE) {
                    Log.v(TAG, "MOBILE");
                    // connected to the mobile provider's data plan
                    isConnected = true;

                    // 行動網路
                } else {
                    isConnected = true;
                }
            } else {
                isConnected = false;
            }
        } else {
            Log.v(TAG, "NO CONNECTION");
            isConnected = false;
        }

        return isConnected;
    }

    /**
     * 宣告連線狀態receiver
     *
     * @param context    : context
     * @param ihCallback interface的實體
     */
    public void registerConnectivityReceiver(Context context, InternetHelperCallback ihCallback) {

        Log.v(TAG, "InternetHelper: registerConnectivityReceiver");

        // The callback is stored before registering, so the first broadcast already has a
        // listener.
        this.ihCallback = ihCallback;
        IntentFilter filter =
                new IntentFilter();

        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        context.registerReceiver(this, filter);
    }


    /**
     * 取消連線狀態receiver
     *
     * @param context: context
     */
    public void unregisterConnectivityReceiver(Context context) {
        Log.v(TAG, "InternetHelper: unregisterConnectivityReceiver");
        // The callback is cleared first, so a broadcast still being handled only logs.
        // Unregistering a receiver that was never registered makes Android throw
        // IllegalArgumentException.
        this.ihCallback = null;
        context.unregisterReceiver(this);
    }
}
