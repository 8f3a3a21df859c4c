package tw.com.gallerix.gamelingo.item.db;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * The DAO's SQL strings spell this table name out as literal text, so renaming the table means
 * changing those queries too.
 */
@Entity(tableName = PageDbItem.TABLE_PAGEDBITEM)
public class PageDbItem extends BaseDbItem {
    public static final String TABLE_PAGEDBITEM = "PageDbItem";
    /**
     * Stays 0 on a new item. The insert turns 0 into NULL so that SQLite assigns the next id,
     * while a non-zero value replaces the row with that key.
     */
    @PrimaryKey(autoGenerate = true)
    private int uid;
    /**
     * Stored as 0 or 1; PageDbDao selects unuploaded rows by 0 and uploaded rows by 1.
     */
    private boolean isUploaded;
    private boolean isForRecent;
    private boolean isForFavorite;
    private int height;
    private int width;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    /**
     * These overrides read and write the same inherited fields as the base class and add no
     * behaviour.
     */
    @Override
    public String getPageItemUid() {
        return pageItemUid;
    }

    @Override
    public void setPageItemUid(String pageItemUid) {
        this.pageItemUid = pageItemUid;
    }

    @Override
    public String getScreenshotUid() {
        return screenshotUid;
    }

    @Override
    public void setScreenshotUid(String screenshotUid) {
        this.screenshotUid = screenshotUid;
    }

    /**
     * The DAO treats isUploaded and setUploaded as one column; both names must stay paired for
     * reads and writes to line up.
     */
    public boolean isUploaded() {
        return isUploaded;
    }

    public void setUploaded(boolean uploaded) {
        isUploaded = uploaded;
    }

    public boolean isForRecent() {
        return isForRecent;
    }

    public void setForRecent(boolean forRecent) {
        isForRecent = forRecent;
    }

    public boolean isForFavorite() {
        return isForFavorite;
    }

    public void setForFavorite(boolean forFavorite) {
        isForFavorite = forFavorite;
    }

    @Override
    public String getPackageName() {
        return packageName;
    }

    @Override
    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    @Override
    public String getSrcLangId() {
        return srcLangId;
    }

    @Override
    public void setSrcLangId(String srcLangId) {
        this.srcLangId = srcLangId;
    }

    @Override
    public String getSrcText() {
        return srcText;
    }

    @Override
    public void setSrcText(String srcText) {
        this.srcText = srcText;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
