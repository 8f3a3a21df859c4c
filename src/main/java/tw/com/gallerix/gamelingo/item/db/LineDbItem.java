/*
 * Adds a lineItemUid string on top of the block-level fields, stored and returned unchanged.
 */
package tw.com.gallerix.gamelingo.item.db;

public class LineDbItem  extends BlockDbItem {
    private String lineItemUid;

    public String getLineItemUid() {
        return lineItemUid;
    }

    public void setLineItemUid(String lineItemUid) {
        this.lineItemUid = lineItemUid;
    }
}
