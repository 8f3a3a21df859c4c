/*
 * Word-level vision view that draws through the base class's onDrawProcess; constructing it with a
 * rectangle saves that rectangle as srcRect.
 */
package tw.com.gallerix.gamelingo.customView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.Log;

public class StudyTextWordVisionView extends BaseVisionView {

    private static String TAG = "WordVisionView";

    private Rect targetRect;

    public StudyTextWordVisionView(Context context){
        super(context);
    }

    public StudyTextWordVisionView(Context context, Rect srcRect){
        super(context);
        this.srcRect = srcRect;

        // Assigning left, right, top and bottom positions the view on the rectangle until the
        // parent's next layout pass sets them again.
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
