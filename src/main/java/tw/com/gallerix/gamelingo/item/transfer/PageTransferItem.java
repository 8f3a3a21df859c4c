/*
 * Holds page-level upload values: ids, package name, source and target languages, source text, a
 * device timestamp, an int latestTransType, and the page width and height. The fields are
 * protected, so subclasses and classes in the same package can read and write them directly,
 * bypassing the setters.
 */
package tw.com.gallerix.gamelingo.item.transfer;

public class PageTransferItem {
    protected String packageName;
    protected String pageItemUid;
    protected String screenshotUid;
    protected String targetLangId;
    protected String srcLangId;
    protected String srcText;
    protected long addTimestampOnDevice;
    /**
     * AiTransferItem never sets this, so pages built there carry 0 here unless a caller sets it
     * later.
     */
    protected int latestTransType;
    /**
     * AiTransferItem copies width and height unchanged from the PageItem. No unit or range is
     * enforced, and an instance made with the no-arg constructor keeps 0 until set.
     */
    protected int width;
    protected int height;

    public PageTransferItem() {
    }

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

    public String getTargetLangId() {
        return targetLangId;
    }

    public void setTargetLangId(String targetLangId) {
        this.targetLangId = targetLangId;
    }

    public int getLatestTransType() {
        return latestTransType;
    }

    public void setLatestTransType(int latestTransType) {
        this.latestTransType = latestTransType;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
