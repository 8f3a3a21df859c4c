/*
 * Text-line vision view: onDraw hands the canvas to the inherited onDrawProcess, and the second
 * constructor records the given rectangle as srcRect.
 */
package tw.com.gallerix.gamelingo.customView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.Log;

public class StudyTextLineVisionView extends BaseVisionView {

	private static String TAG = "StudyTextLineVisionView";
	
    private Rect targetRect;

    public StudyTextLineVisionView(Context context){
        super(context);
    }

    public StudyTextLineVisionView(Context context, Rect srcRect){
        super(context);
        this.srcRect = srcRect;
        // The view's bounds are set straight from the rectangle's edges; for example, (10, 20,
        // 110, 60) gives a 100 by 40 view at x 10, y 20.
        this.setLeft(srcRect.left);
        this.setRight(srcRect.right);
        this.setTop(srcRect.top);
        this.setBottom(srcRect.bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Log.v(TAG,"onDraw");
        onDrawProcess(canvas);
    }
}
