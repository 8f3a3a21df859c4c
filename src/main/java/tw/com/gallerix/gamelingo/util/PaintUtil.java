/*
 * Builds fresh Paint objects for drawing overlays: a translucent green fill from the app color
 * resource, a white anti-aliased outline of caller-chosen width, a faint yellow fill and a red
 * dashed outline. Each call returns a new Paint, so callers may change one without affecting the
 * others.
 */
package tw.com.gallerix.gamelingo.util;

import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;

import androidx.core.content.ContextCompat;

import tw.com.gallerix.gamelingo.R;
import tw.com.gallerix.gamelingo.activity.GlobalApplication;

public class PaintUtil {

    public Paint createSelectedPaint() {
        Paint paint = new Paint();
        // GlobalApplication.getAppContext() must already be available when this runs.
        paint.setColor(ContextCompat.getColor(GlobalApplication.getAppContext(), R.color.colorLingoGreen));
        // setAlpha must follow setColor, since setColor replaces the alpha with the color's own;
        // 80 of 255 leaves the green about 31 percent opaque.
        paint.setAlpha(80);
        return paint;
    }

    public Paint createLineStrokePaint(int width) {
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(width);

        paint.setAntiAlias(true);
        paint.setAlpha(200);
        return paint;
    }

    public Paint createBlackDashStrokePaint() {
        Paint paint = new Paint();
        paint.setColor(Color.YELLOW);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(9);
        paint.setAntiAlias(true);
        paint.setAlpha(20);
        return paint;
    }

    public Paint createWhiteDashStrokePaint() {
        Paint paint = new Paint();
        paint.setColor(Color.RED);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(15);
        paint.setAntiAlias(true);
        paint.setAlpha(100);
        // Dashes are drawn 20 pixels on and 10 pixels off, with the pattern starting 5 pixels in.
        paint.setPathEffect(new DashPathEffect(new float[]{20.0f, 10.0f}, 5.0f));
        return paint;
    }

}
