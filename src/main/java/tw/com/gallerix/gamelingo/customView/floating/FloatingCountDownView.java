/*
 * Centered countdown overlay shown in its own window. show() first builds and attaches a fresh
 * overlay, then starts a background thread that posts the digits 5 to 1 to the on-screen text one
 * second apart. Along the way the thread refreshes the screen metrics and starts the
 * screen-recording thread. At zero the overlay removes itself and shows the service's floating
 * view. The view and text fields are replaced on every show() and cleared by hide(), so
 * setVisible() and setInvisible() work only between those two calls.
 */
package tw.com.gallerix.gamelingo.customView.floating;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import tw.com.gallerix.gamelingo.FloatingManager;
import tw.com.gallerix.gamelingo.MyService;
import tw.com.gallerix.gamelingo.R;
import tw.com.gallerix.gamelingo.WindowData;
import tw.com.gallerix.gamelingo.activity.main.MainActivity;
import tw.com.gallerix.gamelingo.config.Config;
import tw.com.gallerix.gamelingo.thread.StartRecordScreenThread;

public class FloatingCountDownView extends FrameLayout {

    private static String TAG = "FloatingView";

    private WindowManager mWindowManager;
    private Context mContext;
    private FloatingManager mFloatingManager;
    private View mView;
    private WindowManager.LayoutParams mParams;
    /**
     * Last constructed instance, returned by getInstance().
     */
    private static FloatingCountDownView mInstance;
    private TextView mCountDownTV;

    public FloatingCountDownView(Context context) {
        super(context);
        mContext = context.getApplicationContext();
        mInstance = this;

    }

    public void show(){
        initFloatView();
        startCountDown();
    }

    private void startCountDown(){

        // The countdown runs off the main thread so its sleeps do not block the UI; each text
        // change is posted back to the view's thread.
        Thread countDownThread = new Thread(new Runnable() {

            @Override
            public void run() {
                Log.v(TAG,"start countDown");
                int i;
                for (i=5;i>=0;i--){
                    try {
                        Log.v(TAG,"countDown:"+i);
                        // The anonymous Runnable runs later, after i has moved on, so it needs
                        // this final copy of the loop counter.
                        final int second = i;
                        mCountDownTV.post(new Runnable() {
                            @Override
                            public void run() {
                                if(second == 0){
                                    mCountDownTV.setVisibility(GONE);
                                    hide();
                                    MyService.getInstance().mFloatingView.show();
                                }else{
                                    mCountDownTV.setText(String.valueOf(second));

                                }
                            }
                        });

                        // Timeline from show(): 5 is posted at 0 s, metrics refresh after the i ==
                        // 4 sleep at about 2 s, and recording starts after the i == 2 sleep at
                        // about 4 s. The zero step posts at about 5 s, and the thread ends after
                        // one more sleep.
                        Thread.sleep(1000);
                        if(i == 4){
                            Log.v(TAG,"開始更新屏幕長寬");
                            WindowData.getInstance().setMetrics();
                        }
                        if(i == 2){
                            new StartRecordScreenThread(MainActivity.getInstance()).start();
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        // An interrupt ends the countdown early, so the zero step that hides the
                        // overlay and shows the floating view never runs.
                        break;
                    }
                }
            }
        });
        countDownThread.start();
    }

    private void initFloatView(){

        LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if(mView!=null){
            // A view still attached from an earlier show() is removed before it is replaced.
            hide();
            mView = null;
        }
        mView =  inflater.inflate(R.layout.floating_countdown_view_layout, null);

        if(mCountDownTV!=null){
            mCountDownTV = null;
        }
        mCountDownTV = mView.findViewById(R.id.countDownTV);

        mFloatingManager = FloatingManager.getInstance(mContext);
        mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);

        WindowData.getInstance().initScreenParameters(mWindowManager , "FloatingView.constructer()" );

        this.mParams = new WindowManager.LayoutParams();
        mParams.gravity = Gravity.CENTER;
        mParams.type = Config.getFloatingViewType();
        mParams.flags = Config.getFloatingViewFlags();
        mParams.format = 1;
        mParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        mParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        Log.v(TAG,"width:"+mParams.width + " height:" + mParams.height);

        mWindowManager.addView(mView, mParams);

        this.setVisible();
    }

    public void hide(){
        // Checking attachment lets hide() be called repeatedly, or before show(), without
        // removeView throwing.
        if( mView != null && mView.isAttachedToWindow() ){
            mWindowManager.removeView(mView);
            mView = null;
        }
        if(mCountDownTV!=null){
            mCountDownTV = null;
        }
    }

    public void setVisible(){
        mView.setVisibility(VISIBLE);
        mCountDownTV.setVisibility(VISIBLE);
        mView.bringToFront();
        mCountDownTV.bringToFront();
    }

    public void setInvisible(){
        mView.setVisibility(INVISIBLE);
    }

    public static FloatingCountDownView getInstance(){
        return mInstance;
    }
}
