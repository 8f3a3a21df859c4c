/*
 * Mirrors the block variant for a line of text: the constructor copies srcRect's edges onto the
 * view's position, shows the item's translated text as 50 sp blue on yellow, and keeps the Rect
 * and item for later access. onDraw only logs each pass before the standard TextView drawing.
 */
package tw.com.gallerix.gamelingo.customView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.Log;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import tw.com.gallerix.gamelingo.activity.item.BaseItem;

public class StudyPicLineVisionView extends AppCompatTextView {
    private static String TAG = "StudyPicLineVisionView";

    private BaseItem bi;

    public Rect srcRect;
    private Rect targetRect;

    private TextView transTextView;

    public StudyPicLineVisionView(Context context) {
        super(context);
    }

    public StudyPicLineVisionView(Context context,  Rect srcRect, BaseItem bi) {
        super(context);

        this.srcRect = srcRect;
        this.bi = bi;

        // The position is set directly from srcRect, and a parent layout pass can replace it.
        this.setLeft(srcRect.left);
        this.setRight(srcRect.right);
        this.setTop(srcRect.top);
        this.setBottom(srcRect.bottom);

        this.setText(bi.getTranslatedText());
        this.setTextSize(50);
        this.setTextColor(Color.BLUE);
        this.setBackgroundColor(Color.YELLOW);
        this.invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Log.v(TAG, "onDraw");

        super.onDraw(canvas);
    }

    public BaseItem getBi() {
        return bi;
    }

    public void setBi(BaseItem bi) {
        this.bi = bi;
    }
}
