/*
 * Runs the app's main screen and the capture flow behind it. A chain of permission checks ends in
 * a screen-capture consent request. When consent is granted, its Intent is stored in WindowData,
 * MyService is started and bound, and the chosen app is launched. The activity keeps a static
 * reference to itself so other code can reach it through getInstance, and it owns the
 * MediaProjection, ImageReader, both virtual displays and the MediaRecorder.
 * startScreenShotProcess must run before takeScreenShot, and startScreenRecordProcess must run
 * before startRecording or pauseRecording, because each later call uses objects the earlier one
 * creates. Answers from dialogs, the overlay settings page and the runtime permission request each
 * call checkPermissionProcess again to continue the chain.
 */
package tw.com.gallerix.gamelingo.activity.main;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.media.MediaRecorder;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.ViewPager;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;

import com.google.android.material.tabs.TabLayout;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import tw.com.gallerix.gamelingo.MyService;
import tw.com.gallerix.gamelingo.R;
import tw.com.gallerix.gamelingo.WindowData;
import tw.com.gallerix.gamelingo.activity.study.StudyActivity;
import tw.com.gallerix.gamelingo.config.Config;
import tw.com.gallerix.gamelingo.config.UserSetting;
import tw.com.gallerix.gamelingo.customView.LaunchPageView;
import tw.com.gallerix.gamelingo.customView.PageView;
import tw.com.gallerix.gamelingo.customView.floating.FloatingView;
import tw.com.gallerix.gamelingo.db.DbItemHelper;
import tw.com.gallerix.gamelingo.dialog.CommonPermissionDialogFragment;
import tw.com.gallerix.gamelingo.type.CommonPermissionDialogFragmentType;
import tw.com.gallerix.gamelingo.util.InAppBillingHelper;
import tw.com.gallerix.gamelingo.util.RealTimeTranslateUtil;
import tw.com.gallerix.gamelingo.util.StrUtil;
import tw.com.gallerix.gamelingo.util.connection.InternetHelper;
import tw.com.gallerix.gamelingo.util.connection.InternetHelperCallback;

public class MainActivity extends AppCompatActivity implements View.OnClickListener, CommonPermissionDialogFragment.CommonPermissionDialogListener, InternetHelperCallback {
    private static String TAG = "MainActivity";
    /**
     * Holds the most recently created activity, which other code reads through getInstance;
     * onDestroy leaves it set.
     */
    private static MainActivity mInstance = null;
    private TabLayout mTabs;
    private ViewPager mViewPager;
    private Button mBtnShow;
    private Button mBtnHide;
    /**
     * Service object handed over by the LocalBinder in onServiceConnected; stopLearningProcess
     * calls its stopProcess.
     */
    private MyService mMyService;
    /**
     * True from onServiceConnected until onStop unbinds or onServiceDisconnected runs; onStop
     * calls unbindService only while this is set, so it never unbinds a connection that was not
     * made.
     */
    private boolean mBound = false;
    private WindowManager mWindowManager;
    /**
     * WindowData singleton taken in init; it supplies screen width, height and density to the
     * capture code and receives the consent Intent in onActivityResult.
     */
    private static WindowData mWindowData;
    private MediaProjectionManager mediaProjectionManager;
    /**
     * Built once from a consent Intent by initMediaProjection and then shared by the screenshot
     * display and the recording display.
     */
    private MediaProjection mediaProjection;
    /**
     * Mirrors the screen into mImageReader's surface; created by startScreenShotProcess and
     * released by stopLearningProcess.
     */
    private VirtualDisplay virtualDisplayOfScreenShot;
    /**
     * Mirrors the screen into mediaRecorder's surface; startScreenRecordProcess releases the old
     * one before it makes a new one.
     */
    private VirtualDisplay virtualDisplayOfRecord;
    /**
     * Screen-sized RGBA_8888 reader that holds at most one image; startScreenShotProcess creates
     * it lazily and stopLearningProcess closes it.
     */
    private ImageReader mImageReader;
    private MediaRecorder mediaRecorder;
    public LaunchPageView launchPageView;
    /**
     * onResume casts entry 0 to LaunchPageView, so the launch page must stay first in this list.
     */
    public List<PageView> pageViewList; //頁面清單
    /**
     * launchGameProcess reads the chosen app from these settings, and the recording methods read
     * whether video is enabled.
     */
    public UserSetting userSetting = new UserSetting();
    public boolean isTurnOnRecord = false; //是否進行錄影
    private InternetHelper ih;
    private InAppBillingHelper inAppBillingHelper;
    /*
     * 定義一個帶有一個後臺執行緒的Looper
     * */
    private HandlerThread mHandlerThread;
    /*
     * 定義一個以後臺執行緒為引數的Handler
     * */
    private Handler backgroundHandler;
    public static MainActivity getInstance() {
        return mInstance;
    }
    /**
     * takeScreenShot writes this field on the calling thread, and the image listener reads it on
     * the background handler thread; volatile makes the listener see the latest reference.
     */
    volatile Image image; //保存截圖
    /**
     * init sets this to true. While it stays true, checkPermissionProcess stops before the
     * translation-model check and before the screen-capture request.
     */
    public boolean isIntro; //是否剛開啟app

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // init needs the layout set above because it looks up the toolbar, tabs, buttons and pager
        // by id.
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.v(TAG, "onResume");
        //頁面顯示時更新啟動頁元件並隱藏懸浮視窗
        if (mTabs.getSelectedTabPosition() == 0) {
            ((LaunchPageView) (pageViewList.get(0))).updateWidgets();
        }
        // The floating view shows only while this activity is not in front: it is hidden here and
        // made visible again in onPause.
        if (null != FloatingView.getInstance()) {
            FloatingView.getInstance().setInvisible();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.v(TAG, "onPause");
        if (null != FloatingView.getInstance()) {
            FloatingView.getInstance().setVisible();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.v(TAG, "onStop");
        // Unbind from the service
        if (mBound) {
            unbindService(mConnection);
            mBound = false;
        }
    }

    @Override
    protected void onDestroy() {
        Log.v(TAG, "onDestroy");
        super.onDestroy();
        // Undoes the connectivity registration made at the end of init.
        unregisterInternetHelper();
    }

    /**
     * 初始化looper
     */
    private void initLooper(){
        /*
         * 初始化一個帶有具名執行緒的Looper
         * */
        mHandlerThread = new HandlerThread("CAMERA2");
        // The thread has to be started before getLooper can return its looper for the Handler
        // below.
        mHandlerThread.start();
        /*
         * 初始化一個handler，並建立一個名為mHandlerThread的Looper
         * */
        backgroundHandler = new Handler(mHandlerThread.getLooper());
    }

    private void init() {
        Log.v(TAG, "init");
        // The latest instance is stored, so a recreated activity replaces the destroyed one.
        // getInstance returns null until the first onCreate.
        Log.v(TAG, "init 1");
        mInstance = MainActivity.this;//初始化此activity
        mWindowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        mWindowData = WindowData.getInstance();
        // Sets the screen parameters before any capture code reads WindowData's width, height and
        // density.
        mWindowData.initScreenParameters(mWindowManager, "MainActivity.init()");
        Toolbar toolbar = findViewById(R.id.main_toolbar);
        setSupportActionBar(toolbar);

        // mTabs is null on a new instance, so this block runs once per activity. Tabs and pager
        // are linked both ways, so a swipe selects the tab and a tab tap moves the pager.
        if (mTabs == null) { //建立不同頁面
            mBtnShow = findViewById(R.id.btn_show);
            mBtnHide = findViewById(R.id.btn_hide);
            mBtnShow.setOnClickListener(this);
            mBtnHide.setOnClickListener(this);

            mTabs = findViewById(R.id.tabs);
            mTabs.addTab(mTabs.newTab().setText("遊戲"));

            pageViewList = new ArrayList<>();
            launchPageView = new LaunchPageView(this);
            pageViewList.add(launchPageView);

            mViewPager = findViewById(R.id.viewpager);
            mViewPager.setAdapter(new SimplePagerAdapter());
            mViewPager
                    .addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(
                            mTabs));
            mTabs.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(
                    mViewPager));
        }

        inAppBillingHelper = new InAppBillingHelper(this);

        // isIntro is set before the first check, so this first pass cannot reach the model check
        // or the screen-capture request.
        isIntro = true;
        //開啟app後就需要馬上確認權限
        checkPermissionProcess(false, true);
        // Runs on every init, whatever the permission result.
        new DbItemHelper().uploadScreenshotToServerProcess();
        //註冊網路監聽器
        registerInternetHelper();
    }
    public InAppBillingHelper getInAppBillingHelper() {
        return inAppBillingHelper;
    }

    /**
     * Stores the SKU list in the billing helper for later use; the response code is only logged.
     */
    public void onSkuDetailsResponseProcess(List<SkuDetails> list, BillingResult billingResult) {
        Log.v(TAG, "onSkuDetailsResponseProcess:" + billingResult.getResponseCode());
        inAppBillingHelper.setSkuDetailsList(list);
    }

    //取出網路連線管理
    public InternetHelper getInternetHelper(){
        return ih;
    }

    /**
     * 權限確認流程
     */
    public boolean checkPermissionProcess(boolean isChecked, boolean checkAll) {
        Log.v(TAG, "checkPermissionProcess");
        boolean resultCommon;
        boolean resultOverlay;
        if (checkAll) {
            //1.權限確認程序 判斷是否有權限訪問圖庫
            resultCommon = checkPermission(CommonPermissionDialogFragmentType.fileSavePermission);
            Log.v(TAG, "resultCommon:" + resultCommon);
            if (!resultCommon) {
                // The intro dialog's positive button leads on to the storage dialog; see
                // onDialogPositiveClick.
                showPermissionDialog(CommonPermissionDialogFragmentType.intro);
                return false;
            }

            //2.權限確認程序 判斷是否有權限畫面懸浮
            resultOverlay = checkPermission(CommonPermissionDialogFragmentType.overlayPermission);
            Log.v(TAG, "resultOverlay:" + resultOverlay);
            if (!resultOverlay) {
                showPermissionDialog(CommonPermissionDialogFragmentType.overlayPermission);
                return false;
            }
        } else {
            if (!isChecked) {
                //1.權限確認程序 判斷是否有權限訪問圖庫
                resultCommon = checkPermission(CommonPermissionDialogFragmentType.fileSavePermission);
                Log.v(TAG, "resultCommon:" + resultCommon);
                if (!resultCommon) {
                    // onActivityResult and onRequestPermissionsResult call with (false, false), so
                    // after coming back from a request the storage dialog is shown without the
                    // intro.
                    showPermissionDialog(CommonPermissionDialogFragmentType.fileSavePermission);
                    return false;
                }

                //2.權限確認程序 判斷是否有權限畫面懸浮
                resultOverlay = checkPermission(CommonPermissionDialogFragmentType.overlayPermission);
                Log.v(TAG, "resultOverlay:" + resultOverlay);
                if (!resultOverlay) {
                    showPermissionDialog(CommonPermissionDialogFragmentType.overlayPermission);
                    return false;
                }


                // When Config.getIsDownloadFirebaseTranslate is true, this branch runs the model
                // check and does not ask for screen capture.
                if (Config.getIsDownloadFirebaseTranslate()) {
        /*
                3.權限確認程序 判斷裝置中是否已存在符合語言代碼之模型
                 */
                    if (!isIntro) {
                        checkPermission(CommonPermissionDialogFragmentType.downloadTranslatePermission);
                    }
                } else {
                    // This call with isChecked true goes on to the screen-capture step; its return
                    // value is not passed up, so this call still returns true.
                    checkPermissionProcess(true, false);
                }
            } else {
                Log.v(TAG, "權限確認程序 階段1 step 4: 檢查懸浮權限");
                if (isIntro) {
                    return false;
                }
                askPermissionOfScreenshotAndLaunchGame();
            }
        }
        return true;
    }


    /**
     * stop所有錄影服務或截圖服務
     */
    public synchronized void stopLearningProcess() {
        if (null != mImageReader) {
            mImageReader.getSurface().release();
            mImageReader.close();
            mImageReader = null;
        }

        if (null != virtualDisplayOfScreenShot) {
            virtualDisplayOfScreenShot.getSurface().release();
            virtualDisplayOfScreenShot.release();
            virtualDisplayOfScreenShot = null;
        }

        // Clearing mMyService does not unbind; mBound and onStop handle the binding.
        if (null != mMyService) {
            mMyService.stopProcess();
            mMyService = null;
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this, MyService.class);
        // The action extra is chosen by button id; any other id leaves the Intent without one.
        switch (v.getId()) {
            case R.id.btn_show:
                intent.putExtra("action", "show");
                break;
            case R.id.btn_hide:
                intent.putExtra("action", "hide");
                break;
            default:
                break;
        }
        Log.v(TAG, "bindService");
    }

    /**
     * bind服務
     *
     * @param intent
     */
    public void bindServiceProcess(Intent intent) {
        Log.v(TAG, "bindServiceProcess");
        // BIND_AUTO_CREATE creates the service if needed. The connection arrives later in
        // mConnection.onServiceConnected, which sets mMyService and mBound.
        bindService(intent, mConnection, BIND_AUTO_CREATE);
    }

    /**
     * 提供給本專案其它地方使用的服務啟動方式
     *
     * @param intent
     */
    public void startServiceProcess(Intent intent) {
        // The service is started before it is bound, so it keeps running after onStop unbinds it.
        startService(intent);
        bindServiceProcess(intent);
    }

    //服務連接器，client驅動master的通道
    private ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.v(TAG, "onServiceConnected");
            // The cast expects MyService's LocalBinder; any other binder throws ClassCastException
            // here.
            MyService.LocalBinder binder = (MyService.LocalBinder) service;
            mMyService = binder.getService();
            mBound = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            // Only the flag is cleared. mMyService is cleared only in stopLearningProcess.
            mBound = false;
        }
    };

    /**
     * 跳出權限對話框 type值依權限類型而定
     */
    public void showPermissionDialog(int type) {
        // This activity implements the dialog's listener; onDialogPositiveClick maps each type to
        // its next step.
        DialogFragment fragment = new CommonPermissionDialogFragment(type);
        fragment.show(getSupportFragmentManager(), "common");
    }

    /**
     * 權限檢查
     * type
     * 1:檔案權限
     * 2:懸浮訊息權限
     * 4:翻譯模型檢查
     */
    private boolean checkPermission(int type) {
        // Both read and write storage must be granted; if either is missing, this returns false.
        if (type == CommonPermissionDialogFragmentType.fileSavePermission) {
            if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE) ==
                    PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
                    PackageManager.PERMISSION_GRANTED) {
                Log.v(TAG, "已授權");
                return true;
            } else {
                //未授權
                Log.v(TAG, "未授權");
                return false;
            }
        } else if (type == CommonPermissionDialogFragmentType.overlayPermission) {
            // Settings.canDrawOverlays exists only from API 23 (M); the version test guards the
            // call, and below M this returns false.
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Settings.canDrawOverlays(this);
        } else if (type == CommonPermissionDialogFragmentType.recordPermission) {
            return false;
        } else if (type == CommonPermissionDialogFragmentType.downloadTranslatePermission) {
            //檢查是否已有模型可供使用
            WindowData.getInstance().getFirebaseTranslateUtil().isModelAvailable();
            return false;
        } else {
            return false;
        }
    }

    private void askPermissionOfCommon() {
        // Request code 0 sends the answer to case 0 of onRequestPermissionsResult.
        ActivityCompat.requestPermissions(this, new String[]{
                android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE
        }, 0);
    }

    private void askPermissionOfOverlay() {
        Log.v(TAG, "checkPermissionOfOverlay 未授權");
        //未獲取權限
        Intent myIntent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
        String pkgName = this.getPackageName();
        Uri uri = Uri.parse("package:" + pkgName);
        myIntent.setData(uri);
        // Opens the system overlay settings page for this package. Request code 1 brings the
        // return to onActivityResult, which runs the check chain again whatever the result code.
        startActivityForResult(myIntent, 1);
    }


    public void askPermissionOfScreenshotAndLaunchGame() {
        // While the launch page is downloading the translation model, only a toast is shown.
        // Otherwise the system consent for screen capture is requested with code 2, which
        // onActivityResult handles.
        if (!launchPageView.isDownloadingFirebaseTranslate) {
            //使用視訊投影指定的截圖意圖檢查其是否可執行
            MediaProjectionManager mgr = (MediaProjectionManager) this.getSystemService(MEDIA_PROJECTION_SERVICE);
            startActivityForResult(mgr.createScreenCaptureIntent(), 2);
        } else {
            Toast.makeText(this, StrUtil.getString(R.string.needToWaitUntilDownloadFinished), Toast.LENGTH_SHORT).show();
        }
    }

    public void checkPermissionOfScreenRecord() {
        // MediaProjection exists only from API 21 (Lollipop); below that this method does nothing.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        //使用視訊投影指定的截圖意圖檢查其是否可執行
        MediaProjectionManager mgr = (MediaProjectionManager) this.getSystemService(MEDIA_PROJECTION_SERVICE);
        startActivityForResult(mgr.createScreenCaptureIntent(), 2);
    }

    /**
     * 處理懸浮權限設定與截圖授權的結果
     *
     * @param requestCode
     * @param resultCode
     * @param it
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent it) {
        super.onActivityResult(requestCode, resultCode, it);
        Log.v(TAG, "onActivityResult:" + requestCode);
        Log.v(TAG, "resultCode:" + resultCode);
        Log.v(TAG, "it:" + it);
        switch (requestCode) {
            case 1:
                Log.v(TAG, "權限確認程序 階段1 step : overlayssion已授權");
                checkPermissionProcess(false, false);
                break;
            case 2:
                // A refused consent gives a result that is not OK or a null Intent; either one
                // ends here with a toast.
                if (RESULT_OK != resultCode || null == it) {
                    Log.v(TAG, "checkPermissionOfScreenShow 授權失敗");
                    Toast.makeText(this, StrUtil.getString(R.string.needScreenshotPermission), Toast.LENGTH_SHORT).show();
                } else {
                    Log.v(TAG, "onActivityResult 2:" + it);
                    // Keeps the consent Intent in WindowData; the capture methods below take such
                    // an Intent to build the MediaProjection.
                    mWindowData.setScreenShotResultIntent(it);
                    if (!launchPageView.isDownloadingFirebaseTranslate) {
                        // The service is started and bound on a new thread, while
                        // launchGameProcess runs at once on this thread, so launching the app does
                        // not wait for the service.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                Log.v(TAG, "start MyService");//在宣告常駐服務裡抓取圖片
                                Intent intent = new Intent(MainActivity.getInstance(), MyService.class);
                                intent.putExtra("action", "show");
                                MainActivity.getInstance().startServiceProcess(intent);
                            }
                        }).start();

                        MainActivity.getInstance().launchGameProcess(true);
                    } else {
                        Toast.makeText(this, StrUtil.getString(R.string.needToWaitUntilDownloadFinished), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.v(TAG, "onRequestPermissionsResult:" + requestCode);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 0:
                // Only grantResults[0], the read permission, is tested. Both outcomes call
                // checkPermissionProcess(false, false), which shows the storage dialog again if
                // storage is still missing.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Success case.
                    Log.v(TAG, "checkPermissionOfCommon 授權成功");
                    Log.v(TAG, "權限確認程序 階段1 step 2");
                    checkPermissionProcess(false, false);
                } else {
                    // Fail case.
                    Log.v(TAG, "checkPermissionOfCommon 授權失敗");
                    checkPermissionProcess(false, false);
                }
                break;
        }
    }

    //註冊網路監聽器
    public void registerInternetHelper() {
        Log.v(TAG, "registerInternetHelper");
        // A new helper is made on each call; ih keeps it so unregisterInternetHelper can undo this
        // registration.
        ih = new InternetHelper();
        ih.registerConnectivityReceiver(this, this);
    }

    //登出網路監聽器
    public void unregisterInternetHelper(){
        Log.v(TAG, "unregisterInternetHelper");
        // ih is null if init never reached registerInternetHelper.
        if (null != ih) {
            ih.unregisterConnectivityReceiver(this);
        }
    }


    private void initMediaProjection(Intent it) {
        if (null == mediaProjectionManager) {
            mediaProjectionManager = (MediaProjectionManager) getSystemService(MEDIA_PROJECTION_SERVICE);
        }
        Log.v(TAG, "mediaProjection1:" + mediaProjection);
        // Only the first consent Intent is used. Later Intents are ignored while mediaProjection
        // is set, so screenshot and recording share one projection.
        if (null == mediaProjection) { //避免重複建立
            Log.v(TAG, "it:" + it);
            mediaProjection = mediaProjectionManager.getMediaProjection(RESULT_OK, it);
            Log.v(TAG, "mediaProjection2:" + mediaProjection);
        }

    }

    /**
     * 開始錄影
     */
    public void startScreenRecordProcess(Intent it) {
        Log.v(TAG, "startScreenRecordProcess");
        // Does nothing unless video is enabled in the user settings.
        if (MainActivity.getInstance().userSetting.isEnableVideo()) {
            final int width = WindowData.getInstance().getScreenWidth();
            final int height = WindowData.getInstance().getScreenHeight();
            final int screenDensity = WindowData.getInstance().getScreenDensity();

            // A recorder and display from an earlier recording are released before they are replaced.
            if (virtualDisplayOfRecord != null) virtualDisplayOfRecord.release();
            if (mediaRecorder != null) mediaRecorder.release();
            // A new recorder is built each time, because it must be configured and prepared before
            // its surface can be handed to the virtual display.
            mediaRecorder = new MediaRecorder();
            setUpMediaRecorder(mediaRecorder);
            initMediaProjection(it);
            // From here the display mirrors the screen into the recorder's surface; frames are
            // written only after startRecording calls start.
            virtualDisplayOfRecord = mediaProjection.createVirtualDisplay("ScreenRecording", width, height, screenDensity,
                    DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, mediaRecorder.getSurface(), null, null);
        }
    }

    /**
     * 啟動錄影
     */
    public void startRecording() {
        Log.v(TAG, "startRecording 1");
        if (userSetting.isEnableVideo()) {
            // Needs startScreenRecordProcess to have built and prepared mediaRecorder first.
            mediaRecorder.start();
            Log.v(TAG, "startRecording 2");
        }
    }

    /**
     * 暫停錄影
     */
    public void pauseRecording() {
        // MediaRecorder.pause exists from API 24 (N) and is valid only while a recording is
        // running.
        mediaRecorder.pause();
    }

    /**
     * 停止錄影
     */
    public void stopRecording() {
        try {
            if (mediaRecorder != null) {
                // stop throws if the recorder was not started or recorded no valid data; the catch
                // only prints the error, and reset is then skipped.
                mediaRecorder.stop();
                // reset returns the recorder to idle, so it would need full setup again before
                // reuse; startScreenRecordProcess builds a new one instead.
                mediaRecorder.reset();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * MediaRecorder
     *
     * @param mediaRecorder
     */
    public void setUpMediaRecorder(MediaRecorder mediaRecorder) {
        final int width = WindowData.getInstance().getScreenWidth();
        final int height = WindowData.getInstance().getScreenHeight();
        final int screenDensity = WindowData.getInstance().getScreenDensity();

        // These calls follow MediaRecorder's required order: sources, then output format, then
        // file and video settings, then encoders, then prepare.
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mediaRecorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        // getScreenRecordFile also stores this path in WindowData as the current video path.
        mediaRecorder.setOutputFile(getScreenRecordFile().getAbsolutePath().toString());
        // 10,000,000 bits per second at 30 frames per second; one minute of video at this rate is
        // about 75 MB.
        mediaRecorder.setVideoEncodingBitRate(10 * 1000 * 1000);
        mediaRecorder.setVideoFrameRate(30);
        mediaRecorder.setVideoSize(width, height);
        mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);

        try {
            Log.v(TAG, "prepare 1");
            mediaRecorder.prepare();
            Log.v(TAG, "prepare 2");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * 開始截圖
     */
    public void startScreenShotProcess(Intent it) {
        Log.v(TAG, "startScreenShotProcess:" + it);
        WindowData.getInstance().setMetrics();
        final int width = WindowData.getInstance().getScreenWidth();
        final int height = WindowData.getInstance().getScreenHeight();
        final int screenDensity = WindowData.getInstance().getScreenDensity();
        Log.v(TAG, "screenWidth:" + width);
        Log.v(TAG, "screenHeight:" + height);
        if (mImageReader == null) {
            // One screen-sized frame at a time. The reader is reused until stopLearningProcess
            // closes it, so a later change in screen size does not resize it.
            mImageReader = ImageReader.newInstance(width, height, PixelFormat.RGBA_8888, 1);
        }

        initMediaProjection(it);//使用視訊投影

        // The display is created only once. A repeat call with the display already present only
        // refreshes the metrics and the projection check.
        if (virtualDisplayOfScreenShot == null) {
            Log.v(TAG, "mediaProjection:" + mediaProjection);

            virtualDisplayOfScreenShot = mediaProjection.createVirtualDisplay(
                    "screen-mirror",
                    width,
                    height,
                    screenDensity,
                    DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR,// 虛擬的顯示將內容呈現在螢幕上
                    mImageReader.getSurface(),
                    null,
                    null);
        }
    }

    /**
     * System time in milliseconds when the image listener last received a frame.
     */
    private long takeRTTTimestamp; //紀錄即時翻譯截圖的時間戳

    /**
     * 截圖
     */
    public void takeScreenShot() {
        Log.v(TAG, "takeScreenShot");
        Log.v(TAG, "shot 1");
        // Only one image may be held at a time (maxImages is 1 in startScreenShotProcess), so the
        // previous one must be closed before the acquire at the end of this method. The field is
        // cleared too, so a listener that runs before that acquire never hands on the closed image.
        if (null != image) {
            image.close();
            image = null;
        }
        // The listener is replaced on each call and runs on the background handler thread. It
        // acquires no frame itself: it hands on whatever image the acquire at the end of this
        // method stored, then either starts real-time translation on the UI thread or opens
        // StudyActivity.
        mImageReader.setOnImageAvailableListener(new ImageReader.OnImageAvailableListener() {
            @Override
            public void onImageAvailable(ImageReader reader) {
                //由此獲得最新的截圖Image
                takeRTTTimestamp = System.currentTimeMillis();
                Log.v(TAG, "imageReader.getHeight():" + reader.getHeight());
                Log.v(TAG, "shot 2");

                if (image != null) {
                    Log.v(TAG, " ++WindowData.getInstance()");
                    // WindowData gets the same object the field holds, so the next takeScreenShot
                    // closes the image WindowData now holds.
                    WindowData.getInstance().setLatestScreenshotImage(image); //保存截圖
                    Log.v(TAG, "setLatestScreenshotImage:" + image);

                    //若有開啟即時翻譯功能表示跳過截圖頁面而直接做即時翻譯
                    if(Config.getIsTurnOnRealTimeTranslate()){
                        RealTimeTranslateUtil rttUtil = new RealTimeTranslateUtil();
                        // The study screen's objects are built on the main thread, as androidx's
                        // lifecycle requires.
                        runOnUiThread(rttUtil::startRTTProcess);
                    }else{
                        //截圖完成後開始翻譯
                        Intent intent = new Intent(mInstance, StudyActivity.class);
                        mInstance.startActivity(intent);
                    }
                    Log.v(TAG, "shot 3");
                } else {
                    Log.v(TAG, "!! image is null");
                }
            }
        }, getBackgroundHandler());

        //若maxImages為1則採用acquireNextImage來拿取快照
        //若maxImages不為1則採用acquireLatestImage，確保拿到的是最後一張快照
        if(mImageReader.getMaxImages() == 1){
            image = mImageReader.acquireNextImage();
        }else{
            image = mImageReader.acquireLatestImage();
        }
        Log.v(TAG, "shot 4");
    }

    /**
     * 返回带有后台线程的handler
     *
     * @return handler
     */
    private Handler getBackgroundHandler() {
        // The background thread is created on first use and then reused for every later listener.
        if (backgroundHandler == null){
            initLooper();
        }
        return backgroundHandler;
    }

    /**
     * 儲存截圖檔案
     *
     * @param image
     * @return
     */
    private String saveImageToFile(Image image) {
        Image.Plane[] planes = image.getPlanes();
        ByteBuffer buffer = planes[0].getBuffer();
        int pixelStride = planes[0].getPixelStride();
        int rowStride = planes[0].getRowStride();
        // Buffer rows may be longer than the width. For example, width 1080, pixelStride 4 and
        // rowStride 4352 give rowPadding 4352-4320=32 bytes, so the first bitmap is 1080+8=1088
        // pixels wide and is then cropped back to 1080.
        int rowPadding = rowStride - pixelStride * WindowData.getInstance().getScreenWidth();

        // create bitmap
        Bitmap bmp = Bitmap.createBitmap(WindowData.getInstance().getScreenWidth() + rowPadding / pixelStride, WindowData.getInstance().getScreenHeight(), Bitmap.Config.ARGB_8888);
        bmp.copyPixelsFromBuffer(buffer);
        Bitmap bitmap = Bitmap.createBitmap(bmp, 0, 0, WindowData.getInstance().getScreenWidth(), WindowData.getInstance().getScreenHeight());

        // The image is closed once its pixels are copied, which frees its slot in the reader.
        image.close();
        File fileImage = null;
        if (bitmap != null) {
            try {
                fileImage = getScreenShotsFile();
                FileOutputStream out = new FileOutputStream(fileImage);
                // PNG is lossless, so the quality argument 100 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.flush();
                out.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Recycled in finally, so the bitmap's pixels are freed even when writing fails.
                bitmap.recycle();
            }
            return fileImage.getAbsolutePath();
        }
        return null;
    }

    /**
     * 取得截取螢幕時的暫存檔案
     *
     * @return
     */
    public File getScreenRecordFile() {
        try {
            this.getExternalFilesDir(null);
            // createTempFile puts a random part between prefix and suffix, so each recording gets
            // a new file in the save directory; on any failure this returns null.
            File file = File.createTempFile("screenRecord", ".mp4", new File(Config.getSaveDir(this)));
            Log.v(TAG, "ScreenRecordFile:" + file.getAbsolutePath());
            WindowData.getInstance().setCurrentVideoPath(file.getAbsolutePath());
            return file;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * 取得保存翻譯後圖片的暫存檔案
     */
    public File getScreenShotsFile() {
        try {
            // Each call makes a new uniquely named file; on failure the method returns null.
            File file = File.createTempFile("screenShot", ".jpg", new File(Config.getSaveDir(this)));
            Log.v(TAG, "ScreenShotsFile:" + file.getAbsolutePath());
            return file;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * 開啟遊戲的流程
     */
    public boolean launchGameProcess(boolean isLaunch) {
        try {
            // Any exception on the way returns false; with isLaunch false the method only checks
            // that a package name can be read.
            UserSetting userSetting = MainActivity.getInstance().userSetting;
            String packageName = userSetting.getChoseAppItem().getPackageName();
            Log.v(TAG, "packageName:" + packageName);
            if (isLaunch) {
                // setLearning(true) comes before the launch, so it stays set even if starting the
                // app fails.
                userSetting.setLearning(true);
                // getLaunchIntentForPackage returns null for a package that has no launcher entry.
                Intent launchIntentForPackage = MainActivity.getInstance().getPackageManager().getLaunchIntentForPackage(packageName);
                MainActivity.getInstance().startActivity(launchIntentForPackage);
            }
            return true;
        } catch (RuntimeException e) {
            Log.v(TAG, "RuntimeException");
            return false;
        } catch (Exception e) {
            Log.v(TAG, "Exception");
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void onDialogPositiveClick(DialogFragment dialog, int type) {
        Log.v(TAG, "onDialogPositiveClick type:" + type);
        dialog.dismiss();
        switch (type) {
            case CommonPermissionDialogFragmentType.intro:
                showPermissionDialog(CommonPermissionDialogFragmentType.fileSavePermission);
                break;
            case CommonPermissionDialogFragmentType.fileSavePermission:
                askPermissionOfCommon();
                break;
            case CommonPermissionDialogFragmentType.overlayPermission:
                askPermissionOfOverlay();
                break;
            case CommonPermissionDialogFragmentType.downloadTranslatePermission:
                launchPageView.onStartDownloadModelUI();
                Log.v(TAG, "權限確認程序 階段1 step 3-3: 開始下載翻譯套件");
                break;
        }
    }

    @Override
    public void onDialogNegativeClick(DialogFragment dialog, int type) {
        Log.v(TAG, "onDialogNegativeClick type:" + type);
    }

    @Override
    public void connectionWithoutInternet() {
        Log.v(TAG, "connectionWithoutInternet");
    }

    @Override
    public void connectionWithInternet() {
        Log.v(TAG, "connectionWithInternet");
    }
}
