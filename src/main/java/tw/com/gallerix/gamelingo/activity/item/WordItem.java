package tw.com.gallerix.gamelingo.activity.item;

import com.google.firebase.ml.vision.text.FirebaseVisionText;

import tw.com.gallerix.gamelingo.util.VisionTextFilter;

/**
 * Wraps one recognized word element. With no constructor of its own, it gets its language pair and
 * package from the base constructor. Its element stays null until setElement is called, and
 * getCleanedText needs that element.
 */
public class WordItem extends BaseItem {
    private static String TAG = "WordItem";
    private FirebaseVisionText.Element element;
    private int visionType;
    /**
     * Hides BaseItem's isPassed; it starts true through the base constructor's call to the
     * overridden setter.
     */
    private boolean isPassed;

    public int getVisionType() {
        return visionType;
    }

    public void setVisionType(int visionType) {
        this.visionType = visionType;
    }

    public FirebaseVisionText.Element getElement() {
        return element;
    }

    public void setElement(FirebaseVisionText.Element element) {
        this.element = element;
    }

    @Override
    public boolean isPassed() {
        return isPassed;
    }

    @Override
    public void setPassed(boolean passed) {
        isPassed = passed;
    }

    public String getCleanedText(){
        VisionTextFilter filter = new VisionTextFilter();
        return filter.elementTextCleaner(this.element);
    }

}
