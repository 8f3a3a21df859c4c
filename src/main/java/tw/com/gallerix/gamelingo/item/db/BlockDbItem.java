/*
 * Adds one more identifier string, blockItemUid, to the shared item fields, with no checks.
 */
package tw.com.gallerix.gamelingo.item.db;

public class BlockDbItem extends BaseDbItem {
    protected String blockItemUid;

    public String getBlockItemUid() {
        return blockItemUid;
    }

    public void setBlockItemUid(String blockItemUid) {
        this.blockItemUid = blockItemUid;
    }
}
