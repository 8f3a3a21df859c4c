/*
 * Packs one page, its blocks and its lines into a single upload bundle for a target language. The
 * constructor copies the page fields into a new PageTransferItem, then wraps each BlockItem and
 * each LineItem in its own transfer object, keeping the input order. After that the page item and
 * the lists change only when a setter replaces them. A null block or line list becomes an empty
 * list, while a null page throws a NullPointerException at the log call.
 */
package tw.com.gallerix.gamelingo.item.transfer;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import tw.com.gallerix.gamelingo.activity.item.BlockItem;
import tw.com.gallerix.gamelingo.activity.item.LineItem;
import tw.com.gallerix.gamelingo.activity.item.PageItem;

public class AiTransferItem {
    private static String TAG = "AiTransferItem";

    private List<LineTransferItem> lineTransferList;
    private List<BlockTransferItem> blockTransferList;
    private PageTransferItem pageTransferItem;
    private String targetLangId;

    /**
     * targetLangId is stored only on this bundle and is never copied into the parts. Blocks and
     * lines take their target language from their own source items, and the page transfer item
     * leaves its target language null.
     */
    public AiTransferItem(String targetLangId, PageItem pageItem, List<BlockItem> blockItems, List<LineItem> lineItems) {
        this.targetLangId = targetLangId;
        Log.v(TAG, "[]上傳前的pageItemUid:" + pageItem.getPageItemUid());
        transPageItem(pageItem);

        transBlockList(blockItems);
        transLineList(lineItems);
    }

    public String getTargetLangId() {
        return targetLangId;
    }

    public void setTargetLangId(String targetLangId) {
        this.targetLangId = targetLangId;
    }

    public PageTransferItem getPageTransferItem() {
        return pageTransferItem;
    }

    public void setPageTransferItem(PageTransferItem pageTransferItem) {
        this.pageTransferItem = pageTransferItem;
    }

    public List<BlockTransferItem> getBlockTransferList() {
        return blockTransferList;
    }

    public void setBlockTransferList(List<BlockTransferItem> blockTransferList) {
        this.blockTransferList = blockTransferList;
    }

    public List<LineTransferItem> getLineTransferList() {
        return lineTransferList;
    }

    public void setLineTransferList(List<LineTransferItem> lineTransferList) {
        this.lineTransferList = lineTransferList;
    }

    private void transLineList(List<LineItem> lineItems) {
        // A new list is always assigned, so a null input leaves an empty list rather than a null
        // field.
        lineTransferList = new ArrayList<>();
        if (lineItems != null) {
            for (LineItem lineItem : lineItems) {
                LineTransferItem lineTransferItem = new LineTransferItem(lineItem);
                lineTransferList.add(lineTransferItem);
            }
        }
    }

    private void transBlockList(List<BlockItem> blockItems) {
        blockTransferList = new ArrayList<>();
        if (blockItems != null) {
            for (BlockItem blockItem : blockItems) {
                BlockTransferItem blockTransferItem = new BlockTransferItem(blockItem);
                blockTransferList.add(blockTransferItem);
            }
        }
    }

    private void transPageItem(PageItem pageItem) {
        pageTransferItem = new PageTransferItem();
        pageTransferItem.setSrcText(pageItem.getSrcText());
        pageTransferItem.setSrcLangId(pageItem.getSrcLangId());
        pageTransferItem.setPageItemUid(pageItem.getPageItemUid());
        // The time comes from the device clock at conversion, not from pageItem. latestTransType
        // and targetLangId are not set here, so they stay 0 and null.
        pageTransferItem.setAddTimestampOnDevice(System.currentTimeMillis());
        pageTransferItem.setScreenshotUid(pageItem.getScreenshotUid());
        pageTransferItem.setPackageName(pageItem.getPackageName());

        pageTransferItem.setWidth(pageItem.getWidth());
        pageTransferItem.setHeight(pageItem.getHeight());
    }
}
