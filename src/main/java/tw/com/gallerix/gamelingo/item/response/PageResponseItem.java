/*
 * Holds the page-level fields of a response on top of what ResponseItem carries: a page uid, a
 * package name, source and target language ids, two editor flags and an int bestTransType. Each
 * field has a plain getter and setter that does no checks or conversion.
 */
package tw.com.gallerix.gamelingo.item.response;

public class PageResponseItem extends ResponseItem {
    private String pageItemUid;
    /**
     * The accessors for this flag and for isEditorRefined follow the JavaBeans boolean pattern
     * (isX/setX), so bean-based tools name the property editorTranslated, not after the field.
     */
    private boolean isEditorTranslated;
    private int bestTransType;
    private String packageName;

    private String srcLangId;
    private String targetLangId;
    private boolean isEditorRefined;

    /**
     * Leaves every field at its Java default (null, false or 0) until the setters fill it in.
     */
    public PageResponseItem() {
    }

    public String getPageItemUid() {
        return pageItemUid;
    }

    public void setPageItemUid(String pageItemUid) {
        this.pageItemUid = pageItemUid;
    }

    public boolean isEditorTranslated() {
        return isEditorTranslated;
    }

    public void setEditorTranslated(boolean editorTranslated) {
        isEditorTranslated = editorTranslated;
    }

    public int getBestTransType() {
        return bestTransType;
    }

    public void setBestTransType(int bestTransType) {
        this.bestTransType = bestTransType;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getSrcLangId() {
        return srcLangId;
    }

    public void setSrcLangId(String srcLangId) {
        this.srcLangId = srcLangId;
    }

    public String getTargetLangId() {
        return targetLangId;
    }

    public void setTargetLangId(String targetLangId) {
        this.targetLangId = targetLangId;
    }

    public boolean isEditorRefined() {
        return isEditorRefined;
    }

    public void setEditorRefined(boolean editorRefined) {
        isEditorRefined = editorRefined;
    }
}
