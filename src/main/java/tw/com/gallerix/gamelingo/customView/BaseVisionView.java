/*
 * Fills the whole canvas with PaintUtil's selected paint, then outlines a box the size of srcRect
 * with a 2-width stroke, pinned to the left edge and shifted down by getYWithNavigationBar;
 * srcRect must be set, for example by a subclass, before onDrawProcess runs.
 */
package tw.com.gallerix.gamelingo.customView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import tw.com.gallerix.gamelingo.util.PaintUtil;

public class BaseVisionView extends View {

    private static String TAG = "BaseVisionView";
    protected Context context;
    /**
     * Only its width and height are used for drawing, not its position on screen.
     */
    protected Rect srcRect;

    public BaseVisionView(Context context){
        super(context);
        this.context = context;
    }

    protected void onDrawProcess(Canvas canvas){
        PaintUtil paintUtil = new PaintUtil();
        Paint paint = paintUtil.createSelectedPaint();
        Paint linePaint = paintUtil.createLineStrokePaint(2);
        canvas.drawPaint(paint);
        // For srcRect (10, 20, 110, 70) this gives a 100 by 50 box spanning x 0 to 100 and, with a
        // zero offset, y 0 to 50.
        int selectedAreaHeight = srcRect.bottom - srcRect.top ;
        int selectedAreaWidth = srcRect.right - srcRect.left;
        int deltaY = 0;
        //assign drawn origin as top-left
        //draw up line
        canvas.drawLine(0, getYWithNavigationBar()+deltaY,
                (float)selectedAreaWidth, getYWithNavigationBar()+deltaY, linePaint);
        //draw down line
        canvas.drawLine(0, getYWithNavigationBar()+selectedAreaHeight-deltaY,
                (float)selectedAreaWidth, getYWithNavigationBar()+selectedAreaHeight-deltaY, linePaint);
        //draw left line
        canvas.drawLine(0, getYWithNavigationBar(),
                0, getYWithNavigationBar()+selectedAreaHeight, linePaint);
        //draw right line
        canvas.drawLine(selectedAreaWidth, getYWithNavigationBar()+deltaY,
                selectedAreaWidth, getYWithNavigationBar()+selectedAreaHeight-deltaY, linePaint);
    }

    /**
     * Returns 0 here, so the box starts at the canvas top unless a subclass overrides this.
     */
    protected int getYWithNavigationBar() {
        int yPos = 0;
        return yPos;
    }
}
