/*
 * Caps a ScrollView's height at two thirds of the display height. onMeasure replaces the incoming
 * height spec with an AT_MOST spec of that size, taken from the default display of the Activity
 * context. If the context is not an Activity, the cast throws, the stack trace is printed, and the
 * parent's spec is used unchanged.
 */
package tw.com.gallerix.gamelingo.customView;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.widget.ScrollView;

public class MyScrollView extends ScrollView {


    public MyScrollView(Context context) {
        super(context);
        this.mContext = context;
    }

    /**
     * Kept only so that onMeasure can cast it to Activity and reach its window manager.
     */
    private Context mContext;

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }


    public MyScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Display d;
        try {
            d = ((Activity) mContext).getWindowManager().getDefaultDisplay();
            DisplayMetrics dm = new DisplayMetrics();
            Log.v("MyScrollView", "d.heightPixels" + dm.heightPixels);
            d.getMetrics(dm);
            // The division happens before the multiplication. Example: a 1920 px display gives 640
            // * 2 = 1280, and a 1000 px display gives 333 * 2 = 666, used as the upper bound.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec((dm.heightPixels / 3) * 2, MeasureSpec.AT_MOST);
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
