/*
 * Flattens one BlockItem into an upload record. The constructor copies the block uid, its page and
 * screenshot uids, package name, source language, source text and target language, then stamps the
 * current device time. After construction the fields are plain mutable values, and nothing
 * validates them.
 */
package tw.com.gallerix.gamelingo.item.transfer;

import tw.com.gallerix.gamelingo.activity.item.BlockItem;

public class BlockTransferItem {
    private String packageName;
    private String pageItemUid;
    private String screenshotUid;
    private String srcLangId;
    private String srcText;
    /**
     * Epoch milliseconds read when the constructor runs, so it records when the block was
     * converted, not when it was captured.
     */
    private long addTimestampOnDevice;
    private String blockItemUid;
    private String targetLangId;

    /**
     * blockItem must be non-null, because the first getter call on it would throw a
     * NullPointerException. Null values inside blockItem are copied as they are.
     */
    public BlockTransferItem(BlockItem blockItem) {
        setAddTimestampOnDevice(System.currentTimeMillis());
        setBlockItemUid(blockItem.getBlockItemUid());
        setPackageName(blockItem.getPackageName());
        setPageItemUid(blockItem.getPageItemUid());
        setScreenshotUid(blockItem.getScreenshotUid());
        setSrcLangId(blockItem.getSrcLangId());
        setSrcText(blockItem.getSrcText());
        setTargetLangId(blockItem.getTargetLangId());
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

    public String getTargetLangId() {
        return targetLangId;
    }

    public void setTargetLangId(String targetLangId) {
        this.targetLangId = targetLangId;
    }
}
