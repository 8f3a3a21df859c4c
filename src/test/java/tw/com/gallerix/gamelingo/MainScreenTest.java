/*
 * Drives MainActivity through Robolectric as the launcher would. The tests cover the game picker
 * round trip through AppListActivity, the two language spinners, the chain of permission dialogs
 * before learning starts, and the lifetime of the connectivity receiver. Each test begins with
 * TestApp clearing the app's static singletons so it sees a fresh process, and most also grant
 * storage and overlay first. Dialogs are found under the fragment tag "common" after idling the
 * main looper and are answered through the AlertDialog's buttons, so each step of the permission
 * flow appears only once the previous answer has run on the looper.
 */
package tw.com.gallerix.gamelingo;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import tw.com.gallerix.gamelingo.activity.main.AppListActivity;
import tw.com.gallerix.gamelingo.activity.main.MainActivity;
import tw.com.gallerix.gamelingo.dialog.CommonPermissionDialogFragment;
import tw.com.gallerix.gamelingo.util.LocalDataHelper;
import tw.com.gallerix.gamelingo.util.connection.InternetHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Picking a game, the languages, starting to learn and the network watch, through MainActivity as
 * the launcher opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * Reads the shown string of a view that must be a TextView; an id that points at another
     * widget fails with a ClassCastException.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Idles first because the dialog fragment is committed on the main looper; if no fragment with
     * tag "common" is showing, this returns null.
     */
    private static CommonPermissionDialogFragment dialog(MainActivity activity) {
        TestApp.idle();
        return (CommonPermissionDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("common");
    }

    /**
     * Yes clicks the positive button and no clicks the negative one; the idle afterwards lets
     * whatever the click posts, such as the next dialog or a permission request, run before the
     * test looks for it.
     */
    private static void answer(CommonPermissionDialogFragment dialog, boolean yes) {
        ((AlertDialog) dialog.getDialog()).getButton(yes ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE).performClick();
        TestApp.idle();
    }

    @Test
    public void pickedGameIsShownAndRestoredAfterRestart() throws Exception {
        // A launcher label may be styled text.
        TestApp.installGame("com.example.bravo", new android.text.SpannableString("Bravo Quest"));
        // Alpha is installed second yet is expected in the first row below, so the list follows
        // the labels and not the install order.
        TestApp.installGame("com.example.alpha", "Alpha Run");
        ActivityController<MainActivity> controller = TestApp.startAppController();
        MainActivity main = controller.get();

        main.findViewById(R.id.choseGameIcon).performClick();
        // Pause and stop mirror MainActivity going to the background behind the picker; the later
        // restart brings the same instance back through onRestart and onStart.
        controller.pause().stop();
        Intent pick = shadowOf(main).getNextStartedActivity();
        assertEquals(AppListActivity.class.getName(), pick.getComponent().getClassName());
        AppListActivity list = Robolectric.buildActivity(AppListActivity.class, pick).setup().get();
        RecyclerView recycler = list.findViewById(R.id.app_recycler_view);
        // The adapter may be set only after looper work, so this polls for up to thirty seconds.
        TestApp.waitFor("the app list", () -> recycler.getAdapter() != null);
        // An explicit measure and a layout at 320 by 1000 make the RecyclerView bind the rows that
        // getChildAt reads below.
        recycler.measure(0, 0);
        recycler.layout(0, 0, 320, 1000);
        TestApp.idle();
        // The labels may load late, so the first row is polled until it reads Alpha Run; the
        // second row is then checked directly.
        TestApp.waitFor("labels", () -> "Alpha Run".equals(((TextView) recycler.getChildAt(0).findViewById(R.id.appTitle)).getText().toString()));
        assertEquals("Bravo Quest", ((TextView) recycler.getChildAt(1).findViewById(R.id.appTitle)).getText().toString());
        assertNotNull(((ImageView) recycler.getChildAt(0).findViewById(R.id.appIcon)).getDrawable());

        recycler.getChildAt(0).performClick();
        assertTrue(list.isFinishing());
        // MainActivity is singleTask: the intent brings the running one back.
        assertEquals(MainActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        // The same controller resumes the same instance, so the shown name and the stored package
        // must already reflect the pick.
        controller.restart().start().resume();
        assertEquals("Alpha Run", text(main, R.id.choseGameDisplayName));
        assertEquals("com.example.alpha", new LocalDataHelper(main).getCurrentPackageName());

        // newProcess clears the static singletons and reruns Application.onCreate, so the fresh
        // MainActivity can get the game only from stored preferences.
        TestApp.newProcess();
        MainActivity restarted = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("Alpha Run", text(restarted, R.id.choseGameDisplayName));
        assertNotNull(((ImageView) restarted.findViewById(R.id.choseGameIcon)).getDrawable());
    }

    @Test
    public void sameLanguageOnBothSpinnersIsRefused() throws Exception {
        MainActivity main = TestApp.startApp();
        Spinner use = main.findViewById(R.id.useLang_spinner);
        Spinner learn = main.findViewById(R.id.learnLang_spinner);
        assertEquals(0, use.getSelectedItemPosition());
        assertEquals(1, learn.getSelectedItemPosition());
        // Kept to compare by identity, since a real change of language must replace the translator
        // that WindowData holds.
        Object translator = WindowData.getInstance().getFirebaseTranslateUtil();

        // Position 0 is the use language, so the pick is refused with a toast, the spinner goes
        // back to position 1 and the stored learn language stays ja.
        learn.setSelection(0);
        TestApp.idle();
        assertEquals(main.getString(R.string.languagesCannotBeSame), ShadowToast.getTextOfLatestToast());
        assertEquals(1, learn.getSelectedItemPosition());
        assertEquals("ja", new LocalDataHelper(main).getLearnLangId());

        // Position 2 differs from the use language, so it is stored as ko and a new translator
        // replaces the old one.
        learn.setSelection(2);
        TestApp.idle();
        assertEquals("ko", new LocalDataHelper(main).getLearnLangId());
        assertFalse(translator == WindowData.getInstance().getFirebaseTranslateUtil());
    }

    @Test
    public void startWithoutInstalledGameResetsThePlaceholder() throws Exception {
        MainActivity main = TestApp.startApp();
        // With no chosen app item, the start button takes the branch for a game that is not
        // installed.
        main.userSetting.setChoseAppItem(null);
        main.findViewById(R.id.start_game_button).performClick();
        // Expects the not-installed toast, the same placeholder name that StartTest expects on a
        // first launch, and a button that stays enabled for another try.
        assertEquals("該遊戲不存在於此裝置", ShadowToast.getTextOfLatestToast());
        assertEquals("選擇遊戲", text(main, R.id.choseGameDisplayName));
        assertTrue(main.findViewById(R.id.start_game_button).isEnabled());
    }

    @Test
    public void startRunsThePermissionFlowThenLaunchesTheGame() throws Exception {
        // The game is stored before newProcess so it survives as preference data, and nothing is
        // granted, so setup opens the first-run dialog chain.
        TestApp.chooseGame();
        TestApp.newProcess();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        ShadowActivity shadow = shadowOf(main);

        // The first dialog, type 0, is answered yes; the storage dialog, type 1, follows, and yes
        // there leads to a runtime permission request.
        answer(dialog(main), true);
        CommonPermissionDialogFragment storage = dialog(main);
        assertEquals(1, storage.getType());
        answer(storage, true);
        assertNotNull(shadow.getLastRequestedPermission());
        // Permissions are granted before the result callback so the activity sees storage as
        // granted; overlay is turned off so that the next step asks for it with a type 2 dialog.
        TestApp.grantAll();
        ShadowSettings.setCanDrawOverlays(false);
        main.onRequestPermissionsResult(0, new String[]{"storage"}, new int[]{PackageManager.PERMISSION_GRANTED});
        CommonPermissionDialogFragment overlay = dialog(main);
        assertEquals(2, overlay.getType());
        answer(overlay, true);
        // Yes on the overlay dialog opens the overlay settings for a result; overlay is then
        // turned on as if the user had come back with it granted.
        ShadowActivity.IntentForResult settings = shadow.getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.intent.getAction());
        ShadowSettings.setCanDrawOverlays(true);

        Button start = main.findViewById(R.id.start_game_button);
        // With everything granted, the first start shows a type 4 dialog; after yes, the button is
        // labelled and enabled for a real start.
        start.performClick();
        CommonPermissionDialogFragment model = dialog(main);
        assertEquals(4, model.getType());
        answer(model, true);
        assertEquals("開始學習", start.getText().toString());
        assertTrue(start.isEnabled());

        start.performClick();
        TestApp.idle();
        ShadowActivity.IntentForResult capture = shadow.getNextStartedActivityForResult();
        // Request code 2 is the screen capture request; cancelling it gives the
        // needScreenshotPermission toast and launches no game.
        assertEquals(2, capture.requestCode);
        shadow.receiveResult(capture.intent, Activity.RESULT_CANCELED, null);
        assertEquals(main.getString(R.string.needScreenshotPermission), ShadowToast.getTextOfLatestToast());

        start.performClick();
        TestApp.idle();
        capture = shadow.getNextStartedActivityForResult();
        // MyService is built and bound before the OK result so that the show action started
        // afterwards reaches a running service; the OK result then starts the game's launcher
        // intent.
        TestApp.service();
        shadow.receiveResult(capture.intent, Activity.RESULT_OK, new Intent());
        Intent game = shadow.getNextStartedActivity();
        assertEquals(TestApp.GAME, game.getComponent().getPackageName());
        // peekNextStartedService reads the queue without taking from it, so the loop keeps
        // checking the same first entry until it is the show action.
        TestApp.waitFor("MyService show", () -> {
            Intent service = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService();
            return service != null && "show".equals(service.getStringExtra("action"));
        });
        assertTrue(main.userSetting.isLearning());
    }

    @Test
    public void startWorksOnTheRecreatedScreen() throws Exception {
        TestApp.chooseGame();
        // recreate() builds a new MainActivity, and start must still reach the type 4 dialog, so
        // listeners and state are set up again on the new instance.
        MainActivity main = TestApp.startAppController().recreate().get();
        main.findViewById(R.id.start_game_button).performClick();
        assertEquals(4, dialog(main).getType());
    }

    @Test
    public void connectivityReceiverLivesWithTheActivity() throws Exception {
        ActivityController<MainActivity> controller = TestApp.startAppController();
        assertTrue(registered());
        // Destroy must unregister the receiver; otherwise it would stay registered on the
        // application after the activity is gone.
        controller.pause().stop().destroy();
        assertFalse(registered());
    }

    /**
     * Scans the application's registered receivers for any InternetHelper.
     */
    private static boolean registered() {
        for (org.robolectric.shadows.ShadowApplication.Wrapper w : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            if (w.broadcastReceiver instanceof InternetHelper) return true;
        }
        return false;
    }
}
