package tw.com.gallerix.gamelingo;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.google.firebase.FirebaseApp;
import com.google.firebase.ml.naturallanguage.translate.FirebaseTranslateModelManager;
import com.google.firebase.ml.naturallanguage.translate.FirebaseTranslateRemoteModel;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSettings;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Set;
import java.util.function.BooleanSupplier;

import standin.AppServer;
import standin.ScreenCapture;
import tw.com.gallerix.gamelingo.activity.main.MainActivity;
import tw.com.gallerix.gamelingo.config.Config;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests share: the app server stand-in, a screen that shows known words, and a fresh
 * process for each test (the app keeps its singletons in static fields).
 */
public class TestApp {
    public static final String GAME = "com.example.dragonquest";
    private static AppServer server;

    public static synchronized AppServer server() {
        if (server == null) {
            try {
                server = new AppServer(0);
            } catch (java.io.IOException e) {
                throw new RuntimeException(e);
            }
            System.setProperty("gamelingo.serverUrl", "http://127.0.0.1:" + server.getPort() + "/");
        }
        Config.serverUrl = System.getProperty("gamelingo.serverUrl");
        return server;
    }

    /** Clears what a new process would not have: the app's static singletons. */
    public static void newProcess() throws Exception {
        String[][] statics = {
                {"tw.com.gallerix.gamelingo.activity.main.MainActivity", "mInstance"},
                {"tw.com.gallerix.gamelingo.activity.study.StudyActivity", "mInstance"},
                {"tw.com.gallerix.gamelingo.MyService", "mInstance"},
                {"tw.com.gallerix.gamelingo.customView.floating.FloatingView", "mInstance"},
                {"tw.com.gallerix.gamelingo.WindowData", "instance"},
                {"tw.com.gallerix.gamelingo.FloatingManager", "mInstance"},
                {"tw.com.gallerix.gamelingo.util.connection.RequestSingleton", "mInstance"},
                {"tw.com.gallerix.gamelingo.db.DbController", "lingoDb"},
                {"tw.com.gallerix.gamelingo.activity.study.StudyDataHelper", "currentDisplayingStudyData"},
        };
        for (String[] s : statics) {
            Field f = Class.forName(s[0]).getDeclaredField(s[1]);
            f.setAccessible(true);
            f.set(null, null);
        }
        Config.setTurnOnRealTimeTranslate(false);
        FirebaseApp.clearInstancesForTest();
        RuntimeEnvironment.getApplication().onCreate();
        Field models = FirebaseTranslateModelManager.class.getDeclaredField("downloaded");
        models.setAccessible(true);
        ((Set<?>) models.get(null)).clear();
        server();
    }

    /** The launcher activity with storage and overlay granted, as after the first run. */
    public static MainActivity startApp() throws Exception {
        return startAppController().get();
    }

    public static ActivityController<MainActivity> startAppController() throws Exception {
        newProcess();
        grantAll();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        return controller;
    }

    /**
     * MyService as Android runs it: created once, bound through its binder, and handed each
     * intent that the app starts it with.
     */
    public static MyService service() {
        Application app = RuntimeEnvironment.getApplication();
        if (MyService.getInstance() == null) {
            MyService service = Robolectric.buildService(MyService.class).create().get();
            shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MyService.class), service.onBind(null));
        }
        // Robolectric records a bind like a start; MainActivity binds with the intent it started.
        Intent intent, last = null;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (intent != last) MyService.getInstance().onStartCommand(intent, 0, 1);
            last = intent;
        }
        idle();
        return MyService.getInstance();
    }

    /** Windows that the app has added through the WindowManager, the floating ones among them. */
    public static java.util.List<android.view.View> windows() {
        return android.view.WindowManagerGlobal.getInstance().getWindowViews();
    }

    public static android.view.View window(int id) {
        for (android.view.View window : windows()) {
            android.view.View view = window.findViewById(id);
            if (view != null) return view;
        }
        return null;
    }

    /**
     * Learning as after a granted screen capture: MyService gets "show" and, after its countdown,
     * the floating button is on the screen.
     */
    public static MyService startLearning(MainActivity main) throws Exception {
        WindowData.getInstance().setScreenShotResultIntent(new Intent());
        main.userSetting.setLearning(true);
        service();
        main.startServiceProcess(new Intent(main, MyService.class).putExtra("action", "show"));
        return service();
    }

    public static void waitForButton(MainActivity main) throws Exception {
        waitFor("the floating button", () -> window(R.id.imageview) != null);
        waitFor("screen capture", () -> {
            try {
                java.lang.reflect.Field display = MainActivity.class.getDeclaredField("virtualDisplayOfScreenShot");
                display.setAccessible(true);
                return display.get(main) != null;
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(e);
            }
        });
    }

    /**
     * The study screen over a capture of the stand-in screen, as a tap on the floating button
     * opens it, for a user of Traditional Chinese learning English.
     */
    public static tw.com.gallerix.gamelingo.activity.study.StudyActivity openStudy(String... blocks) throws Exception {
        tw.com.gallerix.gamelingo.util.LocalDataHelper stored = new tw.com.gallerix.gamelingo.util.LocalDataHelper(RuntimeEnvironment.getApplication());
        stored.setUseLangId("zh-tw");
        stored.setLearnLangId("en", "test");
        return capture(startApp(), blocks);
    }

    /** A tap on the floating button over a screen that shows these blocks. */
    public static tw.com.gallerix.gamelingo.activity.study.StudyActivity capture(MainActivity main, String... blocks) throws Exception {
        showOnScreen(blocks);
        main.startScreenShotProcess(new Intent());
        WindowData.getInstance().saveCurrentOrientation();
        main.takeScreenShot();
        waitFor("the study screen", () -> shadowOf(main).peekNextStartedActivity() != null);
        tw.com.gallerix.gamelingo.activity.study.StudyActivity study = Robolectric.buildActivity(
                tw.com.gallerix.gamelingo.activity.study.StudyActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // Recognised, then started in its mode: text modes put their boxes up at once.
        waitFor("the study mode", () -> new tw.com.gallerix.gamelingo.activity.study.StudyDataHelper().getCurrentDisplayingStudyData().getPageItem() != null
                && study.getCurrentStudyUIType() != -1 && (study.getCurrentStudyMode() >= 4 || !study.getVisionViewList().isEmpty()));
        return study;
    }

    public static void grantAll() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowSettings.setCanDrawOverlays(true);
    }

    public static void downloadModels(int... languages) {
        for (int language : languages) {
            FirebaseTranslateModelManager.getInstance().downloadRemoteModelIfNeeded(new FirebaseTranslateRemoteModel.Builder(language).build());
        }
    }

    /** A launcher app in the package manager. */
    public static void installGame(String packageName, CharSequence label) {
        ComponentName component = new ComponentName(packageName, packageName + ".Main");
        org.robolectric.shadows.ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        android.content.pm.ActivityInfo info = pm.addActivityIfNotPresent(component);
        info.nonLocalizedLabel = label;
        info.applicationInfo.nonLocalizedLabel = label;
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        try {
            pm.addIntentFilterForActivity(component, filter);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** The game as chosen on an earlier run. */
    public static void chooseGame() {
        installGame(GAME, "Dragon Quest");
        tw.com.gallerix.gamelingo.util.LocalDataHelper stored = new tw.com.gallerix.gamelingo.util.LocalDataHelper(RuntimeEnvironment.getApplication());
        stored.setCurrentPackageName(GAME);
        stored.setCurrentDisplayName("Dragon Quest");
    }

    /** The stand-in screen: black words on white, one block a line pair, as a game might show. */
    public static File showOnScreen(String... blocks) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextSize(34);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        int y = 80;
        for (String block : blocks) {
            for (String line : block.split("\n")) {
                canvas.drawText(line, 24, y, paint);
                y += 44;
            }
            y += 200;
        }
        File file = File.createTempFile("screen", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.setProperty(ScreenCapture.SCREEN_IMAGE, file.getAbsolutePath());
        return file;
    }

    /**
     * The stored pages, read through a Room instance of the test's own: the app's DbHelper closes
     * the one database that the app's threads share.
     */
    public static java.util.List<tw.com.gallerix.gamelingo.item.db.PageDbItem> pageRows(boolean uploaded) {
        return offMain(() -> {
            tw.com.gallerix.gamelingo.db.LingoDatabase db = androidx.room.Room.databaseBuilder(RuntimeEnvironment.getApplication(),
                    tw.com.gallerix.gamelingo.db.LingoDatabase.class, Config.databaseFilename).build();
            try {
                return uploaded ? db.pageDbDao().getUploadedList() : db.pageDbDao().getUnuploadedList();
            } finally {
                db.close();
            }
        });
    }

    /** Room refuses the main thread. */
    public static <T> T offMain(java.util.concurrent.Callable<T> work) {
        try {
            return java.util.concurrent.Executors.newSingleThreadExecutor().submit(work).get();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, for answers that come from other threads. */
    public static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            idle();
            if (condition.getAsBoolean()) return;
            Thread.sleep(50);
        }
        assertTrue("timed out waiting for " + what, condition.getAsBoolean());
    }
}
