/*
 * Holds process-wide screen state in a lazily created singleton: display size and density read
 * through a WindowManager, the saved orientation, capture and record result intents, the latest
 * captured Image, current file paths and a translation helper. initScreenParameters must store the
 * WindowManager before setMetrics or saveCurrentOrientation run, because both read the display
 * through it. destroy clears the singleton, so the next getInstance builds a new, empty object,
 * and it closes any held Image.
 */
package tw.com.gallerix.gamelingo;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.Image;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import tw.com.gallerix.gamelingo.activity.GlobalApplication;
import tw.com.gallerix.gamelingo.util.FirebaseTranslateCallback;
import tw.com.gallerix.gamelingo.util.FirebaseTranslateUtil;

public class WindowData {
  private static String TAG = WindowData.class.getSimpleName();

  private boolean isInitialized; // 是否已經設定過度量

  private WindowManager windowManager;
  private int screenDensity;
  private int screenWidth;
  private int screenHeight;
  private int naviBarHeight;
  private boolean isNaviBarVisible;
  private int currentOrientation;

  private Intent screenShotResultIntent;
  private Intent screenRecordResultIntent;
  private Image latestScreenshotImage;

  private String currentVideoPath;
  private String currentScreenshotPath;

  private FirebaseTranslateUtil firebaseTranslateUtil;

  private static WindowData instance;
  /**
   * Creates the object on the first call and again after destroy; calls in between return the same
   * object.
   */
  public static WindowData getInstance() {
    if (instance == null) {
      instance = new WindowData();
    }
    return instance;
  }

  public void initScreenParameters(WindowManager pWindowManager, String who) {
    Log.v(TAG, "initScreenParameters:" + who);

    // Once isInitialized is true, the call returns without replacing the stored manager or
    // re-reading metrics.
    if (isInitialized) return;
    windowManager = pWindowManager;
    setMetrics();
  }

  public void destroy() {
    // Only the static reference is cleared; callers still holding this object keep its metrics,
    // paths and translation helper.
    if (instance != null) instance = null;
    if (latestScreenshotImage != null) {
      // Closing releases the image's buffer back to its source, and the field is nulled so the
      // getter cannot hand out a closed image.
      latestScreenshotImage.close();
      latestScreenshotImage = null;
    }
    screenRecordResultIntent = null;
    screenShotResultIntent = null;
  }

  public void setMetrics() {
    Log.v(TAG, "setMetrics:" + getCurrentOrientation());

    DisplayMetrics metrics = new DisplayMetrics();
    Log.v(TAG, "windowManager:" + windowManager);
    // getRealMetrics reports the full display including system bars, with width and height
    // following the current rotation; for example, 1080 by 2340 in portrait reads as 2340 by 1080
    // in landscape. It throws if no WindowManager has been stored yet.
    windowManager.getDefaultDisplay().getRealMetrics(metrics);

    screenDensity = metrics.densityDpi;
    Log.v(TAG, "screenDensity:" + screenDensity);

    screenWidth = metrics.widthPixels;
    Log.v(TAG, "screenWidth:" + screenWidth);

    screenHeight = metrics.heightPixels;
    Log.v(TAG, "screenHeight:" + screenHeight);
  }

  public void saveCurrentOrientation() {
    int orientation = GlobalApplication.getAppContext().getResources().getConfiguration().orientation;

    if (orientation == Configuration.ORIENTATION_PORTRAIT) {
      // These logs print the width and height from the previous setMetrics call, because
      // setMetrics runs only after the orientation is saved.
      Log.v(TAG, " +Portrait width:" + screenWidth + " height:" + screenHeight);
    } else {
      Log.v(TAG, " +Landscape width:" + screenWidth + " height:" + screenHeight);
    }

    // Stores the Configuration.ORIENTATION_* value and then re-reads the metrics, so width and
    // height match the new rotation.
    this.currentOrientation = orientation;
    setMetrics();
  }

  public int getNaviBarHeight(Context context) {
    // Returns 0 for every context; the argument is not read.
    return 0;
  }


  public int getScreenDensity() {
    return screenDensity;
  }

  public void setScreenDensity(int screenDensity) {
    this.screenDensity = screenDensity;
  }

  public int getScreenWidth() {
    return screenWidth;
  }

  public void setScreenWidth(int screenWidth) {
    this.screenWidth = screenWidth;
  }

  public int getScreenHeight() {
    return screenHeight;
  }

  public void setScreenHeight(int screenHeight) {
    this.screenHeight = screenHeight;
  }

  public Intent getScreenShotResultIntent() {
    Log.v(TAG, "getScreenShotResultIntent:" + screenShotResultIntent);

    return screenShotResultIntent;
  }

  public void setScreenShotResultIntent(Intent screenShotResultIntent) {
    this.screenShotResultIntent = screenShotResultIntent;
  }

  public Image getLatestScreenshotImage() {
    return latestScreenshotImage;
  }

  public void setLatestScreenshotImage(Image latestScreenshotImage) {
    // Stores the reference only; destroy closes whichever image is held at that time.
    this.latestScreenshotImage = latestScreenshotImage;
  }

  public Intent getScreenRecordResultIntent() {
    Log.v(TAG, "getScreenRecordResultIntent:" + screenRecordResultIntent);
    return screenRecordResultIntent;
  }

  public void setScreenRecordResultIntent(Intent screenRecordResultIntent) {
    Log.v(TAG, "screenRecordResultIntent:" + screenRecordResultIntent);
    this.screenRecordResultIntent = screenRecordResultIntent;
  }

  public String getCurrentVideoPath() {
    return currentVideoPath;
  }

  public void setCurrentVideoPath(String currentVideoPath) {
    this.currentVideoPath = currentVideoPath;
  }

  public String getCurrentScreenshotPath() {
    return currentScreenshotPath;
  }

  public void setCurrentScreenshotPath(String currentScreenshotPath) {
    this.currentScreenshotPath = currentScreenshotPath;
  }

  public int getCurrentOrientation() {
    return currentOrientation;
  }

  public void setCurrentOrientation(int currentOrientation) {
    this.currentOrientation = currentOrientation;
  }

  public void initFirebaseTranslateUtil(FirebaseTranslateCallback callback, int source, int target) {
    Log.v(TAG, "initFirebaseTranslateUtil source:" + source + " target:" + target);

    // Each call builds a new helper from the callback and the source and target values, replacing
    // any earlier one; getFirebaseTranslateUtil returns null until this has run once.
    this.firebaseTranslateUtil = new FirebaseTranslateUtil(callback, source, target);
  }

  public FirebaseTranslateUtil getFirebaseTranslateUtil() {
    return firebaseTranslateUtil;
  }
}
