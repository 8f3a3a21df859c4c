/*
 * Wraps one recognized text line and links it to its page and block by their ids. The line's own
 * id is the MD5 of its raw text, and its pass flag comes from the filter's line check. It keeps
 * its own pass flag instead of the base one, so BaseItem's field is never read through this class.
 */
package tw.com.gallerix.gamelingo.activity.item;

import com.google.firebase.ml.vision.text.FirebaseVisionText;

import tw.com.gallerix.gamelingo.activity.type.VisionType;
import tw.com.gallerix.gamelingo.util.StringUtil;
import tw.com.gallerix.gamelingo.util.VisionTextFilter;

public class LineItem extends BaseItem{
    private static String TAG = "LineItem";
    private FirebaseVisionText.Line line;

    private String pageItemUid;
    private String blockItemUid;
    private String lineItemUid;
    private int visionType;
    private String refinedText;
    /**
     * Hides BaseItem's isPassed; the overrides below read and write only this field.
     */
    private boolean isPassed;

    public LineItem(FirebaseVisionText.Line line, String pageItemUid, String blockItemUid, String s_uid){
        VisionTextFilter filter = new VisionTextFilter();
        this.setLine(line);
        this.setScreenshotUid(s_uid);

        // Needs setLine to have run first. Identical line text on different screenshots yields the
        // same id.
        this.setLineItemUid(StringUtil.getStringMD5(this.getLine().getText()));
        this.setPageItemUid(pageItemUid);
        this.setBlockItemUid(blockItemUid);
        this.setVisionType(VisionType.line);
        // Overwrites the true that the base constructor stored here through the overridden
        // setPassed.
        if(filter.isLinePassed(line)){
            this.setPassed(true);
        }else{
            this.setPassed(false);
        }
        this.setSrcText(line.getText());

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

    public String getLineItemUid() {
        return lineItemUid;
    }

    public void setLineItemUid(String lineItemUid) {
        this.lineItemUid = lineItemUid;
    }

    public int getVisionType() {
        return visionType;
    }

    public void setVisionType(int visionType) {
        this.visionType = visionType;
    }

    public FirebaseVisionText.Line getLine() {
        return line;
    }

    public void setLine(FirebaseVisionText.Line line) {
        this.line = line;
    }
    @Override
    public boolean isPassed() {
        return isPassed;
    }
    @Override
    public void setPassed(boolean passed) {
        isPassed = passed;
    }

    /**
     * Applies lineTextCleaner to the stored line, separately from the textCleaner output kept as
     * the source text.
     */
    public String getCleanedText(){
        VisionTextFilter filter = new VisionTextFilter();
        return filter.lineTextCleaner(this.line);
    }

    public String getRefinedText() {
        return refinedText;
    }

    public void setRefinedText(String refinedText) {
        this.refinedText = refinedText;
    }
}
