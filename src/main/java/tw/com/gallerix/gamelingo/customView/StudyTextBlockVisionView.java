/*
 * Text-block vision view whose drawing is delegated to the base class's onDrawProcess; the
 * rectangle constructor stores its argument in the inherited srcRect.
 */
package tw.com.gallerix.gamelingo.customView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.Log;

public class StudyTextBlockVisionView extends BaseVisionView {

    private static String TAG = "StudyTextBlockVisionView";

    private Rect targetRect;

    public StudyTextBlockVisionView(Context context){
        super(context);
    }

    public StudyTextBlockVisionView(Context context, Rect srcRect){
        super(context);
        this.srcRect = srcRect;
        // Setting the edges directly gives the view the rectangle's bounds without waiting for a
        // layout pass from its parent.
        this.setLeft(srcRect.left);
        this.setRight(srcRect.right);
        this.setTop(srcRect.top);
        this.setBottom(srcRect.bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Log.v(TAG, "onDraw");
        onDrawProcess(canvas);
    }


}
