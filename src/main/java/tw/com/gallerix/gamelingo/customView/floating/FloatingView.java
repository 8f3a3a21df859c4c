/*
 * A draggable overlay button lives in its own WindowManager window. Tapping its main image takes a
 * screenshot, and tapping its flash image turns real-time translation on or off. One touch
 * listener is shared by the container, the image and the flash image. It records where a touch
 * starts and moves the window once the finger has travelled more than 10 px. On release it either
 * sends the service a hide intent, when the button is dropped on the close area, or snaps the
 * button to a screen edge. show() must run before any touch or click, because it creates the
 * params, the window manager and the close area. The most recently constructed instance is kept in
 * a static field.
 */
package tw.com.gallerix.gamelingo.customView.floating;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.drawable.AnimationDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import tw.com.gallerix.gamelingo.FloatingManager;
import tw.com.gallerix.gamelingo.MyService;
import tw.com.gallerix.gamelingo.R;
import tw.com.gallerix.gamelingo.WindowData;
import tw.com.gallerix.gamelingo.activity.main.MainActivity;
import tw.com.gallerix.gamelingo.config.Config;
import tw.com.gallerix.gamelingo.thread.RealTimeTranslateThread;
import tw.com.gallerix.gamelingo.thread.StopRecordingThread;
import tw.com.gallerix.gamelingo.thread.TakeShotThread;
import tw.com.gallerix.gamelingo.util.RealTimeTranslateUtil;

public class FloatingView extends FrameLayout{
    private static String TAG = FloatingView.class.getSimpleName();

    /**
     * Overwritten by each constructor call, so getInstance() returns the latest view, or null
     * before one is built.
     */
    private static FloatingView mInstance = null;

    private WindowManager mWindowManager;
    private ImageView mImageView;
    private ImageView mFlashView;
    private Context mContext;
    private WindowManager.LayoutParams mParams;
    private View mView;
    private View mFloatingView;

    /**
     * Used doubled (100 px) as the button size in the bottom-gap and close-area math.
     */
    private int buttonHeight  = 50;
    /**
     * Horizontal travel in raw pixels beyond which a release counts as a fling to the left or
     * right.
     */
    private int buttonMoveAmount = 400;

    private FloatingManager mFloatingManager;
    private FloatingCloseAreaView floatingCloseAreaView;

    /**
     * Set on ACTION_DOWN and cleared by a real move or by a handled click, so the click listeners
     * can tell a tap from the end of a drag.
     */
    private boolean isClicking = false;

    public FloatingView(Context context) {
        super(context);
        // The inflater, the system services and the close area below all use this application
        // context.
        mContext = context.getApplicationContext();
        mInstance = this;
    }

    public void show() {
        initFloatView();
        showFloatView();
    }

    private void initFloatView() {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        if (mView == null){
            mView = inflater.inflate(R.layout.floating_view_layout, null);
        }

        if (mFloatingView == null){
            mFloatingView = mView.findViewById(R.id.floating_view);
            mFloatingView.setOnTouchListener(mOnTouchListener);
        }

        // The listener wiring, the params and addView all sit inside this block, so they run once
        // per show/hide cycle. hide() nulls mImageView, so the next show() adds the window again.
        if(mImageView == null){
            mImageView = mView.findViewById(R.id.imageview);
            mImageView.setImageResource(R.drawable.img_loading);
            mImageView.setOnTouchListener(mOnTouchListener);
            mImageView.setOnClickListener(mOnClickListener);

            mFlashView = mView.findViewById(R.id.flash_floating);
            setFlashViewDark(true);
            mFlashView.setOnTouchListener(mOnTouchListener);
            mFlashView.setOnClickListener(mOnClickFlashListener);

            mFloatingManager = FloatingManager.getInstance(mContext);
            mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);

            // Refreshes the screen size in WindowData that the edge snapping reads.
            WindowData.getInstance().initScreenParameters(mWindowManager, "FloatingView.constructer()");

            floatingCloseAreaView = new FloatingCloseAreaView(mContext);

            mParams = new WindowManager.LayoutParams();
            // With TOP|LEFT gravity, x and y are offsets from the top-left corner, so x=0 is the
            // left edge and the button starts 100 px below the top.
            mParams.gravity = Gravity.TOP | Gravity.LEFT;
            mParams.x = 0;
            mParams.y = 100;
            mParams.type = Config.getFloatingViewType();
            mParams.flags = Config.getFloatingViewFlags();
            mParams.format = PixelFormat.RGBA_8888;
            mParams.width = LayoutParams.WRAP_CONTENT;
            mParams.height = LayoutParams.WRAP_CONTENT;
            mView.setElevation(5);
            mWindowManager.addView(mView, mParams);

            setVisible();

            // Throws ClassCastException if img_loading is not an AnimationDrawable.
            AnimationDrawable frameAnimation = (AnimationDrawable) mImageView.getDrawable();
            frameAnimation.start();
        }
    }
    private void showFloatView() {
        mImageView.setVisibility(View.VISIBLE);
    }

    /**
     * The window is removed only while attached. Nulling mView, mFloatingView and mImageView makes
     * the next show() inflate, wire and add everything again.
     */
    public void hide() {
        if(mView != null && mView.isAttachedToWindow()) {
            mWindowManager.removeView(mView);
            mView = null;
            mFloatingView = null;
        }

        if(mImageView != null) {
            mImageView = null;
        }
    }

    /**
     * No-op after hide() has nulled mView; it changes the whole window, not just the image.
     */
    public void setVisible() {

        if (mView !=  null) {

            mView.setVisibility(View.VISIBLE);
        }
    }

    public void setInvisible() {

        if (mView !=  null) {

            mView.setVisibility(View.INVISIBLE);
        }
    }

    public static FloatingView getInstance(){
        return mInstance;
    }
	 

    /**
     * Raw screen coordinates of the last ACTION_DOWN, used for the move threshold and the fling
     * distance.
     */
    private int mTouchStartX;
    private int mTouchStartY;
    private OnTouchListener mOnTouchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            final int action = event.getAction();
            int x = 0;
            int y = 0;


            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    Log.v(TAG, "ACTION_DOWN");
                    mTouchStartX = (int) event.getRawX();
                    mTouchStartY = (int) event.getRawY();
                    isClicking = true;

                    break;
                case MotionEvent.ACTION_MOVE:
                    Log.v(TAG, "ACTION_MOVE");

                    Log.v(TAG, "(int)event.getRawX():" + event.getRawX() + " (int)event.getRawY():" + event.getRawY());

                    // Small jitter keeps isClicking true, so a slightly shaky tap still fires the
                    // click listener.
                    if (checkActionMovableRange(event.getRawX(), event.getRawY())) {
                        //=== 使用 getRawX() 時，因顯示的圖形圓點預設不在觸點下方，所以左、上方各要扣減掉半徑
                        mParams.x = (int) event.getRawX() - 50;
                        mParams.y = (int) event.getRawY() - 100;
                        mFloatingManager.updateView(mView, mParams);

                        isClicking = false;
                    }

                    break;
                case MotionEvent.ACTION_UP:
                    Log.v(TAG, "ACTION_UP");
                    // A tap skips all snapping and leaves the work to the click listeners.
                    if (!isClicking) {
                        floatingCloseAreaView.hide();

                        //=== 使用 event.getRawX() 時，浮鍵最左上角底0位置會在觸點的中心位置
                        x = (int) event.getRawX();
                        y = (int) event.getRawY();

                        //=== 判斷是否要停留在關閉區。要的話則關閉程式就離開，不要則歸位
                        if (!checkInCloseArea(x, y)) {
                            //==== 往左或往右摔
                            String direction = "";
                            // Example: down at x=100, up at x=600 gives 500 > 400, so direction is
                            // right; up at x=450 gives 350, so there is no direction.
                            int moveAmountX = Math.abs(x - mTouchStartX);
                            if (x - mTouchStartX > 0) {
                                if (moveAmountX > buttonMoveAmount) {
                                    direction = "right";
                                }
                            } else {
                                if (moveAmountX > buttonMoveAmount) {
                                    direction = "left";
                                }
                            }


                            int rawHeight = WindowData.getInstance().getScreenHeight();
                            int rawWidth = WindowData.getInstance().getScreenWidth();

                            //===取上下左右離螢幕最短距離
                            int gapLeftX = Math.abs(x);
                            int gapRightX = Math.abs(x - rawWidth);
                            int finalGapX = 0;
                            if (gapLeftX > gapRightX) {
                                finalGapX = gapRightX;
                                Log.v(TAG, "gapRightX:" + gapRightX);
                            } else {
                                finalGapX = gapLeftX;
                                Log.v(TAG, "gapLeftX:" + gapLeftX);
                            }

                            int gapTopY = Math.abs(y);
                            // The bottom gap counts the 100 px button size. With height 2000 and
                            // y=1850, |1850+100-2000| = 50.
                            int gapBottomY = Math.abs(y + buttonHeight * 2 - rawHeight);
                            int finalGapY = 0;
                            if (gapTopY > gapBottomY) {
                                finalGapY = gapBottomY;
                            } else {
                                finalGapY = gapTopY;
                            }
                            // 接近上下邊緣時只貼齊上下，否則只貼齊左右
                            if (finalGapY < 300) {
                                finalGapX = 0;

                            } else {
                                finalGapY = 0;
                            }

                            Log.v(TAG, "finalGapX:" + finalGapX + " finalGapY:" + finalGapY);

                            Log.v(TAG, "(int)event.getRawX():" + event.getRawX() + " (int)event.getRawY():" + event.getRawY());
                            // While finalGapX is nonzero, a fling direction beats the nearer edge.
                            // A button released at x=200 but flung right goes to x=rawWidth. When
                            // finalGapX is 0, x stays where the last move put it.
                            if (direction.equalsIgnoreCase("left") && finalGapX != 0) {
                                mParams.x = 0;
                            } else if (direction.equalsIgnoreCase("right") && finalGapX != 0) {
                                mParams.x = rawWidth;
                            } else if (finalGapX == gapLeftX && finalGapX != 0) {
                                mParams.x = 0;
                            } else if (finalGapX == gapRightX && finalGapX != 0) {
                                mParams.x = rawWidth;
                            }

                            // After finalGapY has been zeroed, y snaps only if the finger is
                            // exactly on an edge; otherwise the dragged y is kept. When the gaps
                            // tie, the bottom wins.
                            if (finalGapY == gapBottomY) {
                                mParams.y = rawHeight;
                            } else if (finalGapY == gapTopY) {
                                mParams.y = 0;
                            }

                            mFloatingManager.updateView(mView, mParams);
                        } else { //=== 選單接近關閉區，離開程式
                            Log.v(TAG, "== 關閉浮鍵程序");
                        }
                    }
                    break;
            }
            // Returning false lets the views' click listeners still receive the tap.
            return false;
        }
    };

    /**
     * Like the flash listener, this one acts only on a tap, not at the end of a drag. It ends
     * real-time translation first, then hides the view before starting the shot and
     * stop-recording threads.
     */
    private OnClickListener mOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            Log.v(TAG, "onClick 截圖");
            // A drag clears isClicking, so a click delivered after a drag is dropped.
            if (!isClicking) return;

            isClicking = false;

            //===給予明顯特效
            setFlashViewDark(true);

            finishRTTProcess();

            System.currentTimeMillis();
            Log.v(TAG, "shot 0");
            // Clears the flag even when real-time translation was not running.
            Config.setTurnOnRealTimeTranslate(false);

            // The overlay is made invisible before the capture thread starts.
            mInstance.setInvisible();
            WindowData.getInstance().saveCurrentOrientation();
            // Both threads get the MainActivity instance and start back to back without waiting,
            // so they run concurrently.
            new TakeShotThread(MainActivity.getInstance()).start();

            new StopRecordingThread(MainActivity.getInstance()).start();
        }
    };

    /**
     * Toggles real-time translation on a tap, with the flash image's tint showing the state.
     */
    private OnClickListener mOnClickFlashListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            Log.v(TAG, "onClick Flash截圖");
            if (isClicking){
                isClicking = false;

                System.currentTimeMillis();
                Log.v(TAG, "shot 0");

                if(Config.getIsTurnOnRealTimeTranslate()){
                    finishRTTProcess();

                    setFlashViewDark(true);
                }
                else{
                    Log.v(TAG, "開始RTT");
                    // The translation overlay is shown before the flag is set and the worker
                    // thread starts.
                    MyService.getInstance().mFloatingRTTView.setVisible();

                    //== 開啟功能
                    Config.setTurnOnRealTimeTranslate(true);

                    //== 開始execute thread
                    new RealTimeTranslateThread(MainActivity.getInstance()).start();
                    setFlashViewDark(false);

                    mView.bringToFront();
                    mFloatingView.bringToFront();
                    MyService.getInstance().mFloatingView.bringToFront();
                }
            }
        }
    };

    /**
     * Returns true when the finger has moved more than 10 px on either axis. Start (500,500) and
     * current (508,495) gives false; (520,500) gives true. Each true result also shows the close
     * area again.
     */
    private boolean checkActionMovableRange(float currentX, float currentY) {
        boolean result = false;

        if (Math.abs((int) currentX - mTouchStartX) <= 10 && Math.abs((int) currentY - mTouchStartY) <= 10) {
            result = false;
        } else {
            result = true;

            floatingCloseAreaView.show();
        }

        return result;
    }

    private boolean checkInCloseArea(float currentX, float currentY) {
        boolean result = false;

        Log.v(TAG, "checkInCloseArea");

        //===解析度高度
        WindowData.getInstance().setMetrics();
        int rawHeight = WindowData.getInstance().getScreenHeight();
        int rawWidth = WindowData.getInstance().getScreenWidth();
        float x = currentX;
        float y = currentY;
        currentX = x + buttonHeight * 2 / 2;
        currentY = y + buttonHeight * 2 / 2;

        //==== 中心點需在螢幕水平中央附近，且接近底部的關閉區
        int halfScreenWidth = rawWidth / 2;
        if ((Math.abs(currentX - halfScreenWidth) < buttonHeight * 2 * 2 && Math.abs(currentY - (rawHeight - 200)) < buttonHeight * 2 * 2)) {
            result = true;
        } else {
            result = false;
        }

        if (result) {
            Log.v(TAG, "== 在關閉區!");

            closeFloatingView();
        } else {
            Log.v(TAG, "middleX:" + halfScreenWidth);
            Log.v(TAG, "currentX:" + currentX);
            Log.v(TAG, "== 不在關閉區!");
        }

        return result;
    }

    /**
     * Turns the learning setting off, then asks MyService to hide through an intent whose "action"
     * extra is "hide". This needs MainActivity.getInstance() to be non-null.
     */
    public void closeFloatingView(){
        //== 程式設定相關
        MainActivity.getInstance().userSetting.setLearning(false);

        Intent intent = new Intent(MainActivity.getInstance(), MyService.class);
        intent.putExtra("action", "hide");

        //== 關閉存在服務
        MainActivity.getInstance().startService(intent);
    }

    /**
     * Dark means multiply by dark grey at 0.7 alpha, used while translation is off; light clears
     * the filter at 0.9 alpha. mFlashView must already be set by initFloatView.
     */
    private  void setFlashViewDark(boolean isDark){
        if(isDark){
            mFlashView.setColorFilter(Color.DKGRAY, PorterDuff.Mode.MULTIPLY);
            mFlashView.setAlpha(0.7f);
        }
        else{
            mFlashView.clearColorFilter();
            mFlashView.setAlpha(0.9f);
        }
    }

    /**
     * Does nothing when translation is off. Otherwise it clears the flag first, then removes the
     * translation vision views and hides the translation overlay.
     */
    private void finishRTTProcess(){
        //=== 判斷是否為進入RTT狀態。返回要處理資源釋放
        if(Config.getIsTurnOnRealTimeTranslate()){
            Log.v(TAG, "結束RTT");
            //=== 改變狀態
            Config.setTurnOnRealTimeTranslate(false);

            //=== 清除RTT相關的VisionView
            new RealTimeTranslateUtil().removeRTTVisionView();


            //=== 關閉RTT的View
            MyService.getInstance().mFloatingRTTView.setInvisible();
        }
    }
}
