/*
 * Flattens one LineItem into an upload record, like the block record but also holding the line's
 * own uid. The block uid is read from the line itself. The constructor copies every field from the
 * line except the timestamp, which it takes from the device clock. Nothing validates the fields
 * afterwards.
 */
package tw.com.gallerix.gamelingo.item.transfer;

import tw.com.gallerix.gamelingo.activity.item.LineItem;

public class LineTransferItem {
    private String pageItemUid;
    private String packageName;
    private String screenshotUid;
    private String srcLangId;
    private String srcText;
    private long addTimestampOnDevice;
    /**
     * This uid and blockItemUid are copied separately from lineItem. Nothing checks that the block
     * uid matches a block in the same AiTransferItem.
     */
    private String lineItemUid;
    private String blockItemUid;
    private String targetLangId;

    public LineTransferItem(LineItem lineItem) {
        setLineItemUid(lineItem.getLineItemUid());
        // The device clock is read during conversion. Lines in one AiTransferItem therefore get
        // times close to the page's and the blocks' but not necessarily equal to them.
        setAddTimestampOnDevice(System.currentTimeMillis());
        setBlockItemUid(lineItem.getBlockItemUid());
        setPackageName(lineItem.getPackageName());
        setPageItemUid(lineItem.getPageItemUid());
        setScreenshotUid(lineItem.getScreenshotUid());
        setSrcLangId(lineItem.getSrcLangId());
        setSrcText(lineItem.getSrcText());
        setTargetLangId(lineItem.getTargetLangId());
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

    public String getBlockItemUid() {
        return blockItemUid;
    }

    public void setBlockItemUid(String blockItemUid) {
        this.blockItemUid = blockItemUid;
    }

    public String getLineItemUid() {
        return lineItemUid;
    }

    public void setLineItemUid(String lineItemUid) {
        this.lineItemUid = lineItemUid;
    }

    public String getTargetLangId() {
        return targetLangId;
    }

    public void setTargetLangId(String targetLangId) {
        this.targetLangId = targetLangId;
    }
}
