/*
 * Runs the launch page: it inflates a layout with two language spinners, a rewind switch, the
 * chosen game's icon and name, and start, stop and continue buttons, and keeps them in step with
 * MainActivity's userSetting. initProcess wires the listeners and then starts translator setup
 * through WindowData. Each spinner selection writes a language id back to userSetting and restarts
 * that setup. As the FirebaseTranslateCallback, the view receives the translator results:
 * onStartDownloadModelUI begins a model download, onDownloadSuccess waits for both models,
 * onAvailable builds the translator and continues the permission check, and onUnavailable asks for
 * download permission. updateWidgets redraws the page from userSetting, swapping the start button
 * for the stop/continue group while learning is on.
 */
package tw.com.gallerix.gamelingo.customView;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;

import co.ceryle.radiorealbutton.RadioRealButtonGroup;

import tw.com.gallerix.gamelingo.R;
import tw.com.gallerix.gamelingo.WindowData;
import tw.com.gallerix.gamelingo.activity.GlobalApplication;
import tw.com.gallerix.gamelingo.activity.item.AppItem;
import tw.com.gallerix.gamelingo.activity.main.AppListActivity;
import tw.com.gallerix.gamelingo.activity.main.MainActivity;
import tw.com.gallerix.gamelingo.activity.type.LearnLangId;
import tw.com.gallerix.gamelingo.activity.type.UseLangId;
import tw.com.gallerix.gamelingo.customView.floating.FloatingView;
import tw.com.gallerix.gamelingo.type.CommonPermissionDialogFragmentType;
import tw.com.gallerix.gamelingo.util.FirebaseTranslateCallback;
import tw.com.gallerix.gamelingo.util.LanguageUtil;
import tw.com.gallerix.gamelingo.util.LocalDataHelper;
import tw.com.gallerix.gamelingo.util.StrUtil;

public class LaunchPageView extends PageView implements FirebaseTranslateCallback {
    static String TAG = "LaunchPageView";

    private Spinner useLangSpinner;
    private Spinner learnLangSpinner;
    private RadioRealButtonGroup rewindSwitch;
    private Button startGameButton;
    private TextView choseGameDisplayName;
    private ImageView choseGameIcon;
    private Button stopGameButton;
    private Button continueGameButton;
    private LinearLayout continueButtonGroup;

    /**
     * Set to true by onStartDownloadModelUI and set back to false only when onDownloadSuccess has
     * seen both models. The start button's click handler reads it to warn that the download is
     * still running.
     */
    public boolean isDownloadingFirebaseTranslate;
    /**
     * The two flags are set separately by onDownloadSuccess, and the download counts as finished
     * only when both are true. onStartDownloadModelUI clears them for each new download.
     */
    private boolean isTargetDownloadFinished = false;
    private boolean isSourceDownloadFinished = false;

    /**
     * Only this constructor calls initProcess, so only it fills view and the widget fields; the
     * attribute-based constructors leave them unset.
     */
    public LaunchPageView(Context context) {
        super(context);
        initProcess();
    }

    public LaunchPageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LaunchPageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public LaunchPageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Call initProcess to change view content
     */
    private void initProcess() {
        Log.v(TAG, "initProcess");

        LayoutInflater inflater = LayoutInflater.from(GlobalApplication.getAppContext());
        // container is still null during construction, so the layout gets no parent layout params
        // here; PageView.setContainer attaches it later.
        this.view = inflater.inflate(R.layout.main_launch_layout, this.container, false);
        this.choseGameIcon = view.findViewById(R.id.choseGameIcon);
        this.choseGameDisplayName = view.findViewById(R.id.choseGameDisplayName);

        //使用者語言選單
        this.useLangSpinner = view.findViewById(R.id.useLang_spinner);
        this.useLangSpinner.setOnItemSelectedListener(getItemSelectedListener("use"));
        // The item order in use_lang_array must match the position mapping in refreshSpinner and
        // onItemSelected: 0 English, 1 Japanese, 2 Korean, 3 traditional Chinese, 4 simplified
        // Chinese.
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this.context, R.array.use_lang_array, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        this.useLangSpinner.setAdapter(adapter);
        adapter.notifyDataSetChanged();


        //學習語言選單
        this.learnLangSpinner = view.findViewById(R.id.learnLang_spinner);
        this.learnLangSpinner.setOnItemSelectedListener(getItemSelectedListener("learn"));

        // learn_lang_array must follow the same five-position order as the use array, or stored
        // ids and spinner rows will disagree.
        ArrayAdapter<CharSequence> adapter2 = ArrayAdapter.createFromResource(this.context, R.array.learn_lang_array, android.R.layout.simple_spinner_item);
        adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        this.learnLangSpinner.setAdapter(adapter2);
        adapter2.notifyDataSetChanged();

        this.rewindSwitch = view.findViewById(R.id.rewind_switch);
        // The switch always starts at position 0; nothing in this class reads it afterwards.
        this.rewindSwitch.setPosition(0);

        //開始遊戲按鈕
        this.startGameButton = view.findViewById(R.id.start_game_button);
        this.startGameButton.setOnClickListener(getStartGameButtonOnClickListener());

        this.stopGameButton = view.findViewById(R.id.stop_game_button);
        this.stopGameButton.setOnClickListener(getStopGameButtonOnClickListener());

        this.continueGameButton = view.findViewById(R.id.continue_game_button);
        this.continueGameButton.setOnClickListener(getContinueGameButtonOnClickListener());

        this.continueButtonGroup = view.findViewById(R.id.continue_button_group);

        //選則遊戲
        this.choseGameIcon.setOnClickListener(getChooseGameButtonOnClickListener());

        //初始化翻譯模組
        this.initFirebaseTranslateProcess();
    }

    /**
     * 依據UserSetting與當前表單的狀態更新表單UI資訊
     */
    public void updateWidgets() {
        // Does nothing while userSetting is null. It prefers the item already chosen in
        // userSetting. Otherwise it rebuilds one from the package last saved by LocalDataHelper
        // and stores it back. If neither exists, resetStartGameButton shows the placeholder and
        // clears the learning flag, so the branch below then shows the start button.
        Log.v(TAG, "updateWidgets");

        if (MainActivity.getInstance().userSetting != null) {
            if (MainActivity.getInstance().userSetting.getChoseAppItem() != null) {
                loadAppItem(MainActivity.getInstance().userSetting.getChoseAppItem());
            } else {
                AppItem appItem = refreshAppItem();
                if (appItem != null) {
                    MainActivity.getInstance().userSetting.setChoseAppItem(appItem);
                    loadAppItem(appItem);
                } else {
                    Log.v(TAG, "resetStartGameButton 1");
                    resetStartGameButton();
                }
            }
            // While learning, the icon is dimmed and the start button hidden in favour of the
            // stop/continue group; INVISIBLE keeps each widget's layout space so the page does not
            // shift.
            if (MainActivity.getInstance().userSetting.isLearning()) {
                this.choseGameIcon.setAlpha(0.5f);
                this.startGameButton.setVisibility(View.INVISIBLE);
                this.continueButtonGroup.setVisibility(View.VISIBLE);
            } else {
                this.choseGameIcon.setAlpha(1.0f);
                this.startGameButton.setVisibility(View.VISIBLE);
                startGameButton.setEnabled(true);
                this.continueButtonGroup.setVisibility(View.INVISIBLE);
            }
            // The outer null check is what makes refreshSpinner's userSetting access safe to reach
            // here.
            refreshSpinner();
        }
    }

    /**
     * 將使用者選擇的遊戲資訊顯示於UI
     *
     * @param appItem
     */
    private void loadAppItem(AppItem appItem) {
        String appDisplayName = appItem.getDisplayName();
        Drawable appIcon = appItem.getIcon();

        this.choseGameDisplayName.setText(appDisplayName);
        this.choseGameIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);
        this.choseGameIcon.setCropToPadding(true);
        this.choseGameIcon.setAdjustViewBounds(true);
        // The same fixed 70 px padding and scaling are used in resetStartGameButton, so a game
        // icon and the plus placeholder occupy the same area.
        this.choseGameIcon.setPadding(70, 70, 70, 70);

        this.choseGameIcon.setImageDrawable(appIcon);
    }

    /**
     * 取得當前上次使用者選單的遊戲資訊
     *
     * @return
     */
    private AppItem refreshAppItem() {
        Log.v(TAG, "refreshAppItem");

        // Returns null when no package name has been saved; otherwise the AppItem is built from
        // the stored package name, display name and icon.
        AppItem result = null;
        LocalDataHelper localDataHelper = new LocalDataHelper(GlobalApplication.getAppContext());
        String appPackageName = localDataHelper.getCurrentPackageName();
        if (appPackageName == null) {
            return result;
        } else {
            String appDisplayName = localDataHelper.getCurrentDisplayName();
            Drawable appIcon = localDataHelper.getCurrentAppIcon();

            result = new AppItem();
            result.setPackageName(appPackageName);
            result.setDisplayName(appDisplayName);
            result.setIcon(appIcon);
        }
        return result;
    }

    /**
     * 初始化表單設定
     */
    private void refreshSpinner() {
        Log.v(TAG, "refreshSpinner");
        // Any id that matches none of the five constants leaves its position at 0, so it shows as
        // English. Both ids must be non-null, because equals is called on them. Example:
        // learnLangId equal to LearnLangId.korean gives learnPos 2.
        int learnPos = 0;
        int usePos = 0;
        String learnLangId = MainActivity.getInstance().userSetting.getLearnLangId();
        String useLangId = MainActivity.getInstance().userSetting.getUseLangId();

        Log.v(TAG, "learnLangId:" + learnLangId);
        Log.v(TAG, "useLangId:" + useLangId);
        if (learnLangId.equals(LearnLangId.english)) {
            learnPos = 0;
        } else if (learnLangId.equals(LearnLangId.japanese)) {
            learnPos = 1;
        } else if (learnLangId.equals(LearnLangId.korean)) {
            learnPos = 2;
        } else if (learnLangId.equals(LearnLangId.tradChinese)) {
            learnPos = 3;
        } else if (learnLangId.equals(LearnLangId.simpChinese)) {
            learnPos = 4;
        }

        if (useLangId.equals(UseLangId.english)) {
            usePos = 0;
        } else if (useLangId.equals(UseLangId.japanese)) {
            usePos = 1;
        } else if (useLangId.equals(UseLangId.korean)) {
            usePos = 2;
        } else if (useLangId.equals(UseLangId.tradChinese)) {
            usePos = 3;
        } else if (useLangId.equals(UseLangId.simpChinese)) {
            usePos = 4;
        }
        Log.v(TAG, "this.learnLangSpinner.setSelection(learnPos):" + learnPos);
        // When the position changes, the spinner reports it through onItemSelected, which writes
        // the id again and reruns initFirebaseTranslateProcess.
        this.learnLangSpinner.setSelection(learnPos);
        Log.v(TAG, "this.useLangSpinner.setSelection(usePos):" + usePos);
        this.useLangSpinner.setSelection(usePos);
    }

    /**
     * Drawable 轉 bitmap
     *
     * @param drawable
     * @return
     */
    public Bitmap drawableToBitmap(Drawable drawable) {
        System.out.println("Drawable转Bitmap");
        // Opaque drawables use RGB_565, which has 2 bytes per pixel and no alpha; any other
        // opacity keeps alpha with ARGB_8888.
        Bitmap.Config config =
                drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                        : Bitmap.Config.RGB_565;
        // The drawable is stretched to a fixed 500x500 canvas whatever its intrinsic size, then
        // scaled with filtering to 80x80; only the scaled copy is returned.
        Bitmap bitmap = Bitmap.createBitmap(500, 500, config);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, 500, 500);
        drawable.draw(canvas);
        return Bitmap.createScaledBitmap(bitmap, 80, 80, true);
    }

    /**
     * 開始遊戲按鈕
     */
    private View.OnClickListener getStartGameButtonOnClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.v(TAG, "onClick");
                // The button is disabled at once to block repeated taps. It is enabled again by
                // resetStartGameButton, by onAvailableTranslateUI, or by updateWidgets when not
                // learning.
                v.setEnabled(false);
                // launchGameProcess(false) decides the path; when it returns false, a toast says
                // the game is not on this device and the page falls back to the placeholder.
                if (MainActivity.getInstance().launchGameProcess(false)) {
                    Log.v(TAG, "權限確認程序 階段1 step 1");
                    MainActivity.getInstance().isIntro = false;
                    // When permissions pass but the models are still downloading, only a wait
                    // toast is shown here; later steps continue from the translator callbacks.
                    if (MainActivity.getInstance().checkPermissionProcess(false, false)) {
                        if (isDownloadingFirebaseTranslate) {
                            Toast.makeText(context, "翻譯套件下載中，請稍候", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Log.v(TAG, "所需權限未開啟");
                        Toast.makeText(context, "需同意所有權限才能進行", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Log.v(TAG, "無法啟動該遊戲");
                    Toast.makeText(context, "該遊戲不存在於此裝置", Toast.LENGTH_LONG).show();
                    resetStartGameButton();
                }
            }
        };
    }

    /**
     * 重置開始遊戲按鈕狀態
     */
    public void resetStartGameButton() {
        Log.v(TAG, "resetStartGameButton");
        // Clearing the learning flag here means any later updateWidgets shows the start button
        // rather than the stop/continue group. The chosen item stored in userSetting is left as it
        // is.
        MainActivity.getInstance().userSetting.setLearning(false);
        choseGameDisplayName.setText("選擇遊戲");
        choseGameIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);
        choseGameIcon.setCropToPadding(true);
        choseGameIcon.setAdjustViewBounds(true);
        choseGameIcon.setPadding(70, 70, 70, 70);
        Drawable d = ResourcesCompat.getDrawable(getResources(), R.drawable.plus, null);
        choseGameIcon.setImageDrawable(d);
        startGameButton.setEnabled(true);
    }

    /**
     * 停止學習按鈕
     */
    private View.OnClickListener getStopGameButtonOnClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.v(TAG, "onClick");
                // Acts only while learning. The flag is cleared first so that the closing
                // updateWidgets shows the start button. The floating view is closed before
                // MainActivity stops the learning process.
                if (MainActivity.getInstance().userSetting.isLearning()) {
                    Log.v(TAG, "停止學習");
                    MainActivity.getInstance().userSetting.setLearning(false);
                    FloatingView.getInstance().closeFloatingView();
                    MainActivity.getInstance().stopLearningProcess();

                    updateWidgets();
                }
            }
        };
    }

    /**
     * 繼續學習按鈕
     */
    private View.OnClickListener getContinueGameButtonOnClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.v(TAG, "onClick");
                // The learning flag is set before launchGameProcess(true), and that call's result
                // is not checked; the floating view is shown again only if an instance exists.
                MainActivity.getInstance().userSetting.setLearning(true);
                MainActivity.getInstance().launchGameProcess(true);
                if (FloatingView.getInstance() != null)
                    FloatingView.getInstance().setVisible();
            }
        };
    }

    /**
     * 選則遊戲按鈕
     */
    private View.OnClickListener getChooseGameButtonOnClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.v(TAG, "onClick");
                // While learning, changing the game is blocked with a toast; otherwise
                // AppListActivity is opened from MainActivity.
                if (MainActivity.getInstance().userSetting.isLearning()) {
                    showLearningToast();
                } else {
                    Intent intent = new Intent();
                    intent.setClass(MainActivity.getInstance(), AppListActivity.class);
                    MainActivity.getInstance().startActivity(intent);
                }
            }
        };
    }

    /**
     * 顯示提醒文字：停止學習後才能修改表單
     */
    private void showLearningToast() {
        Toast.makeText(MainActivity.getInstance(), "停止學習後才能變更", Toast.LENGTH_SHORT).show();
    }

    /**
     * 語言表單按鈕事件監聽
     *
     * @return
     */
    private View.OnClickListener getSpinnerClickedListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the learning toast on click while learning; clicks are otherwise ignored.
                if (MainActivity.getInstance().userSetting.isLearning()) {
                    showLearningToast();
                }
            }
        };
    }

    /**
     * 語言表單選項選定事件監聽
     *
     * @param type
     * @return
     */
    private AdapterView.OnItemSelectedListener getItemSelectedListener(String type) {
        // type selects the mapping and is compared ignoring case: "use" writes the native-language
        // id and "learn" writes the target id. Any other value changes no setting.
        Log.v(TAG, "getItemSelectedListener:" + type);
        return new AdapterView.OnItemSelectedListener() {

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
                Log.v(TAG, "onNothingSelected");
            }

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // Every selection, including a rejected one, ends by rerunning
                // initFirebaseTranslateProcess with whatever ids userSetting now holds.
                Log.v(TAG, "onItemSelected:" + position);

                String errorMessage = StrUtil.getString(R.string.languagesCannotBeSame);
                String selectedLangId = "";
                if (type.equalsIgnoreCase("use")) {
                    if (position == 0) {
                        selectedLangId = UseLangId.english;
                    } else if (position == 1) {
                        selectedLangId = UseLangId.japanese;
                    } else if (position == 2) {
                        selectedLangId = UseLangId.korean;
                    } else if (position == 3) {
                        selectedLangId = UseLangId.tradChinese;
                    } else if (position == 4) {
                        selectedLangId = UseLangId.simpChinese;
                    }
                    Log.v(TAG, selectedLangId);

                    //如果使用者語言等於要學習的語言
                    if (selectedLangId.equals(MainActivity.getInstance().userSetting.getLearnLangId())) {
                        Toast.makeText(GlobalApplication.getAppContext(), errorMessage, Toast.LENGTH_SHORT).show();
                        refreshSpinner();
                    } else {
                        MainActivity.getInstance().userSetting.setUseLangId(selectedLangId);
                    }
                } else if (type.equalsIgnoreCase("learn")) {
                    if (position == 0) {
                        selectedLangId = LearnLangId.english;
                    } else if (position == 1) {
                        selectedLangId = LearnLangId.japanese;
                    } else if (position == 2) {
                        selectedLangId = LearnLangId.korean;
                    } else if (position == 3) {
                        selectedLangId = LearnLangId.tradChinese;
                    } else if (position == 4) {
                        selectedLangId = LearnLangId.simpChinese;
                    }
                    Log.v(TAG, selectedLangId);

                    //如果要學習的語言等於使用者語言
                    if (selectedLangId.equals(MainActivity.getInstance().userSetting.getUseLangId())) {
                        Toast.makeText(GlobalApplication.getAppContext(), errorMessage, Toast.LENGTH_SHORT).show();
                        refreshSpinner();
                    } else {
                        MainActivity.getInstance().userSetting.setLearnLangId(selectedLangId, "onItemSelected");
                    }
                }

                //初始化翻譯功能
                initFirebaseTranslateProcess();
            }
        };
    }

    /////////////////////////////////和firebase翻譯API相關接口
    /**
     * 初始化翻譯流程
     */
    private void initFirebaseTranslateProcess() {
        // Both ids are mapped through LanguageUtil and passed to WindowData with the learn
        // language first and the use language second; this view is registered to receive the
        // callbacks.
        String learnLangId = MainActivity.getInstance().userSetting.getLearnLangId();
        String useLangId = MainActivity.getInstance().userSetting.getUseLangId();

        WindowData.getInstance().initFirebaseTranslateUtil(
                this,
                LanguageUtil.getFirebaseTranslateFromLangId(learnLangId),
                LanguageUtil.getFirebaseTranslateFromLangId(useLangId));
    }

    /**
     * 開始下載流程(UI)
     */
    public void onStartDownloadModelUI() {
        Log.v(TAG, "onStartDownloadModelUI");
        // Both flags are cleared before downloadModel starts, so onDownloadSuccess counts only
        // results from this download.
        isTargetDownloadFinished = false;
        isSourceDownloadFinished = false;
        WindowData.getInstance().getFirebaseTranslateUtil().downloadModel();
        isDownloadingFirebaseTranslate = true;
        // The start button keeps the downloading label until onAvailableTranslateUI or
        // onUnavailableTranslateUI restores it.
        startGameButton.setText(StrUtil.getString(R.string.translateModuleDownloading));
        Toast.makeText(context, StrUtil.getString(R.string.translateModuleDownloading), Toast.LENGTH_LONG).show();
    }

    /**
     * 套件可用的UI處理
     */
    private void onAvailableTranslateUI() {
        Log.v(TAG, "setOnAvailableTranslateUI");
        startGameButton.setText(StrUtil.getString(R.string.startStudy));
        startGameButton.setEnabled(true);
    }

    /**
     * 套件不可用的UI處理
     */
    private void onUnavailableTranslateUI() {
        Log.v(TAG, "setOnUnavailableTranslateUI");
        // Unlike onAvailableTranslateUI, this restores only the label and leaves the button's
        // enabled state unchanged.
        startGameButton.setText(StrUtil.getString(R.string.startStudy));
    }

    @Override
    public void onDownloadSuccess(boolean isTargetModel) {
        Log.v(TAG, "翻譯Model下載完成");
        // Each call marks one model. Example: a target call followed by a source call sets both
        // flags, clears isDownloadingFirebaseTranslate and enables the start button. Repeated
        // target calls alone never complete the download.
        if (isTargetModel)
            isTargetDownloadFinished = true;
        else
            isSourceDownloadFinished = true;

        if (isTargetDownloadFinished && isSourceDownloadFinished) {
            isDownloadingFirebaseTranslate = false;
            onAvailableTranslateUI();
        }
    }

    @Override
    public void onAvailable() {
        Log.v(TAG, "onAvailable");
        // The translator is built only after the UI is set as available; permission checking then
        // resumes with checkPermissionProcess(true, false).
        onAvailableTranslateUI();

        //建立translator
        WindowData.getInstance().getFirebaseTranslateUtil().buildTranslator();

        Log.v(TAG, "權限確認程序 階段1 step 3-1: 確認已下載翻譯套件");
        MainActivity.getInstance().checkPermissionProcess(true, false);
    }

    @Override
    public void onUnavailable() {
        Log.v(TAG, "onUnavailable");
        // With no models present, the label is restored and the user is asked through the
        // permission dialog to allow the translation download.
        onUnavailableTranslateUI();

        Log.v(TAG, "權限確認程序 階段1 step 3-2: 尚未下載翻譯套件");
        MainActivity.getInstance().showPermissionDialog(CommonPermissionDialogFragmentType.downloadTranslatePermission);
    }
}
