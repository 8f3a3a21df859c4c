/*
 * Holds the package name, label, icon, resolve info and list position of one app as plain settable
 * fields, and orders items alphabetically by label without regard to case.
 */
package tw.com.gallerix.gamelingo.activity.item;

import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;

/**
 * One launchable app in the game list. Items sort by display name.
 */
public class AppItem implements Comparable<AppItem> {
    private String packageName;
    private String displayName;
    private Drawable icon;
    private ResolveInfo info;
    private int listPosition;

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public ResolveInfo getInfo() {
        return info;
    }

    public void setInfo(ResolveInfo info) {
        this.info = info;
    }

    public int getListPosition() {
        return listPosition;
    }

    public void setListPosition(int listPosition) {
        this.listPosition = listPosition;
    }

    @Override
    public int compareTo(AppItem other) {
        // Both items need a non-null display name, or this throws NullPointerException; names that
        // differ only in case, such as "Chess" and "chess", compare as 0 even for different
        // packages.
        return displayName.compareToIgnoreCase(other.displayName);
    }
}
