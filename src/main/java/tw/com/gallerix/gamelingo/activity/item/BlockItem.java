/*
 * Wraps one recognized text block. Its id is the MD5 of the block's raw text, and its pass flag
 * comes from the filter's block check. Its source text is cleaned through the shared text cleaner,
 * while getCleanedText applies the block-specific cleaner to the stored block.
 */
package tw.com.gallerix.gamelingo.activity.item;

import com.google.firebase.ml.vision.text.FirebaseVisionText;

import tw.com.gallerix.gamelingo.activity.type.VisionType;
import tw.com.gallerix.gamelingo.util.StringUtil;
import tw.com.gallerix.gamelingo.util.VisionTextFilter;

public class BlockItem extends BaseItem{
    private static String TAG = "BlockItem";
    /**
     * Must be non-null: the constructor and getCleanedText both read its text.
     */
    private FirebaseVisionText.TextBlock block;

    private String blockItemUid;

    private String pageItemUid;

    private int visionType;

    private String refinedText;

    private boolean isLineBetter;

    public BlockItem(FirebaseVisionText.TextBlock block,String pageItemUid,String s_uid){
        VisionTextFilter filter = new VisionTextFilter();
        this.setBlock(block);
        // The block has to be stored first because the id is read back through getBlock(). Two
        // blocks with identical text get the same id.
        this.setBlockItemUid(StringUtil.getStringMD5(this.getBlock().getText()));
        this.setPageItemUid(pageItemUid);
        this.setScreenshotUid(s_uid);
        this.setVisionType(VisionType.block);
        // Replaces the true set by the base constructor with the filter's verdict.
        if(filter.isBlockPassed(block)){
            this.setPassed(true);
        }else{
            this.setPassed(false);
        }
        this.setSrcText(block.getText());

    }

    public String getPageItemUid() {
        return pageItemUid;
    }

    public void setPageItemUid(String pageItemUid) {
        this.pageItemUid = pageItemUid;
    }

    public String getBlockItemUid() {
        return blockItemUid;
    }

    public void setBlockItemUid(String blockItemUid) {
        this.blockItemUid = blockItemUid;
    }

    public int getVisionType() {
        return visionType;
    }

    public void setVisionType(int visionType) {
        this.visionType = visionType;
    }

    public FirebaseVisionText.TextBlock getBlock() {
        return block;
    }

    public void setBlock(FirebaseVisionText.TextBlock block) {
        this.block = block;
    }

    /**
     * Uses blockTextCleaner on the block itself, which may differ from the textCleaner output kept
     * as the source text.
     */
    public String getCleanedText(){
        VisionTextFilter filter = new VisionTextFilter();
        return filter.blockTextCleaner(this.block);
    }

    public String getRefinedText() {
        return refinedText;
    }

    public void setRefinedText(String refinedText) {
        this.refinedText = refinedText;
    }

    public boolean isLineBetter() {
        return isLineBetter;
    }

    public void setLineBetter(boolean lineBetter) {
        isLineBetter = lineBetter;
    }
}
