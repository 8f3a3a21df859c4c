/*
 * Full-screen overlay window whose relative layout is the container for vision views drawn on
 * screen. show() inflates a new layout, removing any earlier one first, sizes it to match the
 * parent and attaches it through the WindowManager. addVisionView() then places views in the inner
 * container with the caller's layout params. hide() detaches the overlay when it is attached and
 * clears the view reference.
 */
package tw.com.gallerix.gamelingo.customView.floating;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import tw.com.gallerix.gamelingo.FloatingManager;
import tw.com.gallerix.gamelingo.R;
import tw.com.gallerix.gamelingo.WindowData;
import tw.com.gallerix.gamelingo.config.Config;
import tw.com.gallerix.gamelingo.customView.BaseVisionView;

public class FloatingRTTView extends FrameLayout {

    private static String TAG = "FloatingRTTView";

    private WindowManager mWindowManager;
    private Context mContext;
    private FloatingManager mFloatingManager;
    private View mView;
    private WindowManager.LayoutParams mParams;
    /**
     * Last constructed instance, returned by getInstance().
     */
    private static FloatingRTTView mInstance;
    private RelativeLayout mFloatingRttRl;

    public FloatingRTTView(Context context) {
        super(context);
        mContext = context.getApplicationContext();
        mInstance = this;
    }

    public void show(){
        initFloatView();
    }

    private void initFloatView(){

        LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if(mView!=null){
            // A view still attached from an earlier show() is removed before it is replaced.
            hide();
            mView = null;
        }
        mView =  inflater.inflate(R.layout.floating_rtt_view_layout, null);
        // The container is looked up again on each show(), so vision views added to an earlier
        // overlay are not carried into the new one.
        mFloatingRttRl = mView.findViewById(R.id.floating_rtt_rl);

        mFloatingManager = FloatingManager.getInstance(mContext);
        mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);

        WindowData.getInstance().initScreenParameters(mWindowManager , "FloatingView.constructer()" );

        this.mParams = new WindowManager.LayoutParams();
        mParams.type = Config.getFloatingViewType();
        mParams.flags = Config.getFloatingViewFlags();
        mParams.format = 1;

        // MATCH_PARENT in both directions makes this window cover the whole screen, unlike the
        // wrap-content countdown and close-area windows.
        mParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        mParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        Log.v(TAG,"mParams.width:"+mParams.width+" mParams.height:"+mParams.height);

        mView.setElevation(8);
        mWindowManager.addView(mView, mParams);

        this.setVisible();
    }

    public void hide(){
        if( mView != null && mView.isAttachedToWindow() ){
            mWindowManager.removeView(mView);
            mView = null;
        }
        //若有其他額外的view也要在這裡刪去
    }

    public void setVisible(){
        mView.setVisibility(VISIBLE);
        //若有其他額外的view也要在這裡設置
    }

    public void setInvisible(){
        mView.setVisibility(INVISIBLE);
        //若有其他額外的view也要在這裡設置
    }

    public static FloatingRTTView getInstance(){
        return mInstance;
    }

    /**
     * Callable only after show(), because mFloatingRttRl stays null until initFloatView() assigns
     * it; invalidate() then asks the container to redraw with the new child.
     */
    public void addVisionView(View visionView, RelativeLayout.LayoutParams layoutParams){

        this.mFloatingRttRl.addView(visionView,layoutParams);
        this.mFloatingRttRl.invalidate();
    }

    public void removeVisionView(BaseVisionView visionView){

    }
}
