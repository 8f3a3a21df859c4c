/*
 * Simulates a first launch: newProcess clears the static singletons and grants nothing. After
 * setup and an idle, MainActivity shows the toolbar, a single tab, the placeholder game name, both
 * language spinners and the start button, and it has put up the type 0 permission dialog.
 */
package tw.com.gallerix.gamelingo;

import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import tw.com.gallerix.gamelingo.activity.main.MainActivity;
import tw.com.gallerix.gamelingo.dialog.CommonPermissionDialogFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The launcher opens the main screen and, on a first run, asks for storage. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherShowsLaunchPageAndAsksForStorage() throws Exception {
        TestApp.newProcess();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestApp.idle();

        assertTrue(activity.findViewById(R.id.main_toolbar) instanceof Toolbar);
        TabLayout tabs = activity.findViewById(R.id.tabs);
        assertEquals(1, tabs.getTabCount());
        assertEquals("遊戲", tabs.getTabAt(0).getText().toString());
        assertEquals("選擇遊戲", ((TextView) activity.findViewById(R.id.choseGameDisplayName)).getText().toString());
        assertTrue(activity.findViewById(R.id.useLang_spinner) instanceof Spinner);
        assertTrue(activity.findViewById(R.id.learnLang_spinner) instanceof Spinner);
        assertEquals("開始學習", ((Button) activity.findViewById(R.id.start_game_button)).getText().toString());

        // The dialog is looked up under the tag "common", which every step of the permission flow
        // uses; type 0 is the first step.
        Fragment dialog = activity.getSupportFragmentManager().findFragmentByTag("common");
        assertEquals(0, ((CommonPermissionDialogFragment) dialog).getType());
    }
}
