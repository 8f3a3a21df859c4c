/*
 * Carries one translation result on top of ResponseItem: the request id it answers, the target
 * language, the translated text, a refined text and an isLineBetter flag. All of them are read and
 * written through unchecked accessors.
 */
package tw.com.gallerix.gamelingo.item.response;

public class TransResponseItem extends ResponseItem{
    private String requestId;

    private String translationText;
    private String refinedText;

    /**
     * The accessors are isLineBetter/setLineBetter, so bean-style tools name this property
     * lineBetter.
     */
    private boolean isLineBetter;

    private String targetLangId;
    public TransResponseItem() {
    }

    public String getTargetLangId() {
        return targetLangId;
    }

    public void setTargetLangId(String targetLangId) {
        this.targetLangId = targetLangId;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public String getTranslationText() {
        return translationText;
    }

    public void setTranslationText(String translationText) {
        this.translationText = translationText;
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
