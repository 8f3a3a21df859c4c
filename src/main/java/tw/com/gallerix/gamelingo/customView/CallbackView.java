/*
 * RelativeLayout subclass whose three constructors all pass their arguments to init, which does
 * nothing. Both visibility setters forward to the parent and write verbose log lines. The
 * two-argument overload uses isShow only to decide whether to log when the view becomes INVISIBLE.
 */
package tw.com.gallerix.gamelingo.customView;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

public class CallbackView extends RelativeLayout {
    private static String TAG = "CallbackView";


    public CallbackView(Context context) {
        super(context);
        init(context, null, 0);
    }

    public CallbackView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public CallbackView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    /**
     * attrs is null and defStyleAttr is 0 when the view is built from code with only a context.
     */
    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
    }

    @Override
    public void setVisibility(int visibility) {
        Log.v(TAG,"setVisibility 1");
        super.setVisibility(visibility);
        Log.v(TAG,"setVisibility 2");
    }
    /**
     * Applies the visibility directly through the parent, so the overridden single-argument
     * setVisibility and its log lines are skipped.
     */
    public void setVisibility(int visibility, boolean isShow) {
        Log.v(TAG,"setVisibility 21");
        super.setVisibility(visibility);
        if (isShow && ( visibility == View.INVISIBLE)){
            Log.v(TAG,"setVisibility 22");
        }
    }
}
