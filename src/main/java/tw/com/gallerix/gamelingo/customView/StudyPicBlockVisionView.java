/*
 * Shows one item's translated text over a screen rectangle. The constructor stores the caller's
 * Rect, copies its four edges onto the view's position, and styles the text as 50 sp blue on a
 * yellow background. onDraw adds nothing to the standard TextView drawing.
 */
package tw.com.gallerix.gamelingo.customView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import tw.com.gallerix.gamelingo.activity.item.BaseItem;

public class StudyPicBlockVisionView extends AppCompatTextView {
    private static String TAG = "StudyPicBlockVisionView";

    private BaseItem bi;

    public Rect srcRect;
    private Rect targetRect;

    private TextView transTextView;

    public StudyPicBlockVisionView(Context context) {
        super(context);
    }

    public StudyPicBlockVisionView(Context context,  Rect srcRect, BaseItem bi) {
        super(context);

        this.srcRect = srcRect;
        this.bi = bi;

        // These setters place the view directly; a later layout pass by the parent can overwrite
        // the position.
        this.setLeft(srcRect.left);
        this.setRight(srcRect.right);
        this.setTop(srcRect.top);
        this.setBottom(srcRect.bottom);

        // bi must be non-null here, since its translated text is read immediately.
        this.setText(bi.getTranslatedText());
        this.setTextSize(50);
        this.setTextColor(Color.BLUE);
        this.setBackgroundColor(Color.YELLOW);
        this.invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);
    }

    public BaseItem getBi() {
        return bi;
    }

    public void setBi(BaseItem bi) {
        this.bi = bi;
    }
}
