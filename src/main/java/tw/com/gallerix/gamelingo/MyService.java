/*
 * Runs an Android service that owns three floating overlay views, which onCreate builds and start
 * intents show or hide. An "action" extra of "show" calls createProcess, which shows the countdown
 * overlay and, when Config allows, the real-time-translation overlay. "hide" calls stopProcess,
 * which hides every overlay, finishes StudyActivity and stops the service, and then MainActivity
 * stops learning. onDestroy hides the views again under null checks and drops them.
 */
package tw.com.gallerix.gamelingo;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import tw.com.gallerix.gamelingo.activity.main.MainActivity;
import tw.com.gallerix.gamelingo.activity.study.StudyActivity;
import tw.com.gallerix.gamelingo.config.Config;
import tw.com.gallerix.gamelingo.customView.floating.FloatingCountDownView;
import tw.com.gallerix.gamelingo.customView.floating.FloatingRTTView;
import tw.com.gallerix.gamelingo.customView.floating.FloatingView;

/**
 * Hosts three floating overlays and clears them when stopped. Reachable by binding through
 * LocalBinder or by the static getInstance(), which is null until onCreate runs and again after
 * onDestroy.
 */
public class MyService extends Service {
  private static String TAG = MyService.class.getSimpleName();

  /**
   * Key of the start-intent string extra read in onStartCommand; SHOW and HIDE are the only values
   * acted on, and any other value leaves the service unchanged.
   */
  public static final String ACTION = "action";
  public static final String SHOW = "show";
  public static final String HIDE = "hide";

  public FloatingCountDownView mFloatingCountDownView;
  public FloatingRTTView mFloatingRTTView;
  public FloatingView mFloatingView;

  private IBinder mBinder = new LocalBinder();
  private WindowData mWindowData;

  private static MyService mInstance;

  public MyService() {
  }

  public class LocalBinder extends Binder {
    public MyService getService() {
      return MyService.this;
    }
  }

  @Override
  public void onCreate() {
    super.onCreate();
    // Set before the views are built, so getInstance returns this service from here until
    // onDestroy clears it.
    mInstance = this;
    Log.v(TAG, "onCreate");
    mFloatingView = new FloatingView(this);
    mFloatingCountDownView = new FloatingCountDownView(this);
    mFloatingRTTView = new FloatingRTTView(this);
  }

  public static MyService getInstance() {
    return mInstance;
  }

  @Override
  public IBinder onBind(Intent intent) {
    return mBinder;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    mInstance = null;

    if (mFloatingView != null) {
      mFloatingView.hide();
      mFloatingView = null;
    }

    if (mFloatingCountDownView != null) {
      mFloatingCountDownView.hide();
      mFloatingCountDownView = null;
    }

    if (mFloatingRTTView != null) {
      mFloatingRTTView.hide();
      mFloatingRTTView = null;
    }

    mBinder = null;

    if (mWindowData != null) {
      mWindowData.destroy();
      mWindowData = null;
    }
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    // The system may pass a null intent when it restarts the service, so only non-null intents are
    // inspected.
    if (intent != null) {
      String action = intent.getStringExtra(ACTION);
      if (SHOW.equals(action)) {
        createProcess();

      } else if (HIDE.equals(action)) {
        stopProcess();
        // Runs after stopProcess, so the overlays are already hidden when MainActivity is
        // notified; it is skipped when no MainActivity instance exists.
        if (null != MainActivity.getInstance()) MainActivity.getInstance().stopLearningProcess();
      }
    }

    return super.onStartCommand(intent, flags, startId);
  }

  /**
   * Assumes onCreate has run, because the two view fields are used without null checks;
   * mFloatingView is not shown here.
   */
  public void createProcess() {

    mFloatingCountDownView.show();

    if (Config.getIsRealTimeTranslateAvailable()){
      mFloatingRTTView.show();
      // The RTT overlay is shown first and setInvisible is called right after, and both happen
      // only when Config reports real-time translation as available.
      mFloatingRTTView.setInvisible();
    }
  }

  public void stopProcess() {
    Log.v(TAG, "stopProcess");
    if (mFloatingView != null) mFloatingView.hide();
    if (mFloatingCountDownView != null) mFloatingCountDownView.hide();
    if (mFloatingRTTView != null) mFloatingRTTView.hide();
    if (null != StudyActivity.getInstance()) StudyActivity.getInstance().finish();
    // stopSelf leads to onDestroy, which hides the views a second time under its own null checks
    // before dropping them.
    stopSelf();
  }

}
