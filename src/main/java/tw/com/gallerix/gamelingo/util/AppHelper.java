/*
 * Lists the device's launcher activities as AppItem objects, sorted by their natural order.
 * getAppItemList queries the package manager for main/launcher activities and wraps each
 * ResolveInfo in an AppItem carrying its package name and label. It then sorts the list in place.
 * Labels and icons are loaded lazily and cached on each AppItem. That loading uses the application
 * context's package manager rather than the Context passed in.
 */
package tw.com.gallerix.gamelingo.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import tw.com.gallerix.gamelingo.activity.GlobalApplication;
import tw.com.gallerix.gamelingo.activity.item.AppItem;

public class AppHelper {
    private static String TAG = "AppHelper";

    /**
     * Returns the same list that fillAppListFromInfoList appends to and sorts; an empty query
     * result gives an empty list.
     */
    public List<AppItem> getAppItemList(Context context) {
        Log.v(TAG, "getAppItemList");
        List<AppItem> appList = null;
        appList = new ArrayList<AppItem>();

        Log.v(TAG, "getAppItemList1");
        List<ResolveInfo> infoList = getInfoListFromPackageManager(context);

        Log.v(TAG, "getAppItemList2");
        appList = fillAppListFromInfoList(context, infoList, appList);

        Log.v(TAG, "getAppItemList3");
        Log.v(TAG, "getAppItemList.size:" + appList.size());

        return appList;
    }


    public List<ResolveInfo> getInfoListFromPackageManager(Context context) {
        PackageManager pm = context.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> infoList = null;
        Log.v(TAG, "getAppItemList2-0");
        infoList = pm.queryIntentActivities(intent, 0);
        Log.v(TAG, "getAppItemList2-1");
        Log.v(TAG, "getAppItemList2-2");
        return infoList;
    }

    /**
     * Appends to the given appList, sorts it in place and returns it, so any items already in
     * appList are sorted together with the new ones.
     */
    public List<AppItem> fillAppListFromInfoList(Context context, List<ResolveInfo> infoList, List<AppItem> appList) {
        Log.v(TAG, "getAppItemList3");

        for (ResolveInfo info : infoList) {
            AppItem appItem = new AppItem();
            appItem.setPackageName(info.activityInfo.packageName);
            appItem.setInfo(info);

            // Called for its side effect: the label is cached on the item before sorting, so later
            // display-name reads skip the package manager.
            getDisplayNameFromAppItem(appItem);
            appList.add(appItem);
        }
        sortAppItemList(appList);

        return appList;

    }

    private void sortAppItemList(List<AppItem> appList) {
        Log.v(TAG, "sortAppItemList:" + appList.size());
        // Relies on AppItem implementing Comparable; the sort reorders the caller's list itself.
        Collections.sort(appList);
    }

    public Drawable getDrawableFromAppItem(AppItem appItem) {
        // A null icon means it has not been loaded yet, so the first call loads and caches it and
        // later calls return the cached Drawable.
        if (appItem.getIcon() == null) {
            Log.v(TAG, "loadIcon");
            appItem.setIcon(appItem.getInfo().activityInfo.loadIcon(GlobalApplication.getAppContext().getPackageManager()));
        }
        return appItem.getIcon();
    }

    public String getDisplayNameFromAppItem(AppItem appItem) {
        if (appItem.getDisplayName() == null) {
            appItem.setDisplayName(appItem.getInfo().loadLabel(GlobalApplication.getAppContext().getPackageManager()).toString());
        }
        return appItem.getDisplayName();
    }
}
