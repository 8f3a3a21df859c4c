/*
 * Overlay holding a close-area image, placed centered in its own window through the system
 * WindowManager. The constructor inflates the layout once and records itself as the static
 * instance. show() adds that same view to the window only when it is not already showing, and
 * hide() removes it and switches the main activity's learning setting off. The isShowing flag
 * pairs these calls, so repeated show() calls add the view once.
 */
package tw.com.gallerix.gamelingo.customView.floating;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import tw.com.gallerix.gamelingo.FloatingManager;
import tw.com.gallerix.gamelingo.R;
import tw.com.gallerix.gamelingo.activity.main.MainActivity;
import tw.com.gallerix.gamelingo.config.Config;

public class FloatingCloseAreaView extends FrameLayout{

    private static String TAG = "FloatingCloseAreaView";

    private WindowManager mWindowManager;
    private Context mContext;
    private FloatingManager mFloatingManager;
    private View mView;
    private WindowManager.LayoutParams mParams;
    private boolean isShowing = false;
    /**
     * Holds the most recently constructed instance, returned by getInstance().
     */
    private static FloatingCloseAreaView mInstance;

    private ImageView mCloseAreaIV;

    public FloatingCloseAreaView(Context context) {
        super(context);
        // The application context outlives any single activity and is the one used for the system
        // services below.
        mContext = context.getApplicationContext();
        mInstance = this;
        mView=LayoutInflater.from(context).inflate(R.layout.floating_close_area_view_layout,null);
        mCloseAreaIV = mView.findViewById(R.id.closeAreaIV);

        mFloatingManager = FloatingManager.getInstance(mContext);
        mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
    }

    public void show(){
        if(!isShowing){
            isShowing = true;
            initFloatView();
        }
    }

    private void initFloatView(){

        this.mParams = new WindowManager.LayoutParams();
        mParams.gravity = Gravity.CENTER;

        mParams.type = Config.getFloatingViewType();
        mParams.format = 1;
        mParams.flags = Config.getFloatingViewFlags();

        mParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        mParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        Log.v(TAG,"width:"+mParams.width + " height:" + mParams.height);

        mWindowManager.addView(mView, mParams);
        this.setVisible();
    }

    public void hide(){
        // hide() expects a prior show(), since WindowManager.removeView throws when the view is
        // not attached.
        isShowing = false;
        MainActivity.getInstance().userSetting.setLearning(false);
        mWindowManager.removeView(mView);
    }

    public void setVisible() {
        mView.setVisibility(VISIBLE);
    }

    public void setInvisible() {
        mView.setVisibility(INVISIBLE);
    }

    public static FloatingCloseAreaView getInstance(){
        return mInstance;
    }
}
