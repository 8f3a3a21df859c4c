/*
 * Holds the shared text and identity fields of a stored item as plain getter and setter pairs with
 * no checks, so any value, null included, is kept and returned unchanged. Subclasses read and
 * write the protected fields directly, and PageDbItem's columns from packageName through
 * addTimestampOnDevice come from here.
 */
package tw.com.gallerix.gamelingo.item.db;

public class BaseDbItem {
    /**
     * Starts as the literal text "packageName" rather than null, so an item saved without a setter
     * call stores that text.
     */
    protected String packageName = "packageName";
    protected String pageItemUid;
    protected String screenshotUid;
    protected String srcLangId;
    protected String srcText;
    protected long addTimestampOnDevice;

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getPageItemUid() {
        return pageItemUid;
    }

    public void setPageItemUid(String pageItemUid) {
        this.pageItemUid = pageItemUid;
    }

    public String getScreenshotUid() {
        return screenshotUid;
    }

    public void setScreenshotUid(String screenshotUid) {
        this.screenshotUid = screenshotUid;
    }

    public String getSrcLangId() {
        return srcLangId;
    }

    public void setSrcLangId(String srcLangId) {
        this.srcLangId = srcLangId;
    }

    public String getSrcText() {
        return srcText;
    }

    public void setSrcText(String srcText) {
        this.srcText = srcText;
    }

    public long getAddTimestampOnDevice() {
        return addTimestampOnDevice;
    }

    public void setAddTimestampOnDevice(long addTimestampOnDevice) {
        this.addTimestampOnDevice = addTimestampOnDevice;
    }
}
