/*
 * Robolectric tests that drive the app through TestApp. One test switches real-time translation on
 * and off from the flash floating button and checks the translations laid over the game in the
 * floating RTT view. The other stores captures while the server is unreachable, then checks that
 * the next start uploads them, deletes their rows and screenshot files, and does not upload a page
 * the server already has.
 */
package tw.com.gallerix.gamelingo;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;

import tw.com.gallerix.gamelingo.activity.main.MainActivity;
import tw.com.gallerix.gamelingo.config.Config;
import tw.com.gallerix.gamelingo.item.db.PageDbItem;
import tw.com.gallerix.gamelingo.util.FileUtils;
import tw.com.gallerix.gamelingo.util.LocalDataHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Real-time translation and the background upload. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundTest {

    /**
     * An ACTION_DOWN at (5, 5) is dispatched before performClick, so handlers that watch touches
     * see a press as well as the click.
     */
    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0);
        view.dispatchTouchEvent(down);
        down.recycle();
        view.performClick();
    }

    /**
     * Every child must be a TextView, or the cast throws; texts come back in child order.
     */
    private static List<String> texts(ViewGroup group) {
        List<String> texts = new java.util.ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++) {
            texts.add(((TextView) group.getChildAt(i)).getText().toString());
        }
        return texts;
    }

    @Test
    public void flashTapTranslatesTheGameScreenInPlace() throws Exception {
        LocalDataHelper stored = new LocalDataHelper(RuntimeEnvironment.getApplication());
        stored.setUseLangId("zh-tw");
        stored.setLearnLangId("en", "test");
        MainActivity main = TestApp.startApp();
        TestApp.showOnScreen("NEW GAME", "CONTINUE");
        TestApp.downloadModels(11, 58);
        TestApp.startLearning(main);
        TestApp.waitForButton(main);

        tap(TestApp.window(R.id.flash_floating));
        ViewGroup rtt = (ViewGroup) TestApp.window(R.id.floating_rtt_rl);
        assertEquals(View.VISIBLE, rtt.getRootView().getVisibility());
        // List equality checks order and count, so the two translations must appear exactly in
        // this order with nothing else.
        TestApp.waitFor("both blocks translated over the game", () -> texts(rtt).equals(List.of("新 遊戲", "繼續")));
        TestApp.showOnScreen("HIGH SCORE");
        // Only one entry is accepted, so the earlier screen's translations must have been removed.
        TestApp.waitFor("the changed screen's translation", () -> texts(rtt).equals(List.of("最高 分數")));

        tap(TestApp.window(R.id.flash_floating));
        assertFalse(Config.getIsTurnOnRealTimeTranslate());
        assertEquals(0, rtt.getChildCount());
        assertEquals(View.INVISIBLE, rtt.getRootView().getVisibility());
    }

    private static int count(boolean uploaded) {
        return TestApp.pageRows(uploaded).size();
    }

    @Test
    public void pagesThatFailedToUploadAreSentAtTheNextStart() throws Exception {
        int before = TestApp.server().pages.size();
        MainActivity main = TestApp.startApp();
        // The server is down: the captures are kept, and their uploads fail.
        Config.serverUrl = "http://127.0.0.1:1/";
        TestApp.capture(main, "START GAME");
        TestApp.capture(main, "HIGH SCORE");
        TestApp.waitFor("two stored pages", () -> count(false) == 2);
        // The pause and idle give the failing uploads time to finish, so the counts below show the
        // rows staying unsent rather than being caught mid-upload.
        Thread.sleep(1000);
        TestApp.idle();
        assertEquals(2, count(false));
        assertEquals(0, count(true));
        List<PageDbItem> stored = TestApp.pageRows(false);

        // The next start reads them back, recognises them again and sends them.
        TestApp.startApp();
        // Counted relative to before, since the server's page map may already hold pages from
        // earlier tests.
        TestApp.waitFor("the uploads", () -> TestApp.server().pages.size() == before + 2);
        TestApp.waitFor("the rows deleted", () -> count(false) == 0 && count(true) == 0);
        for (PageDbItem row : stored) {
            // An upload also removes the page's screenshot file, and each page is stored on the
            // server under its page item uid.
            assertFalse(FileUtils.getScreenshotFile(row.getScreenshotUid()).exists());
            assertTrue(TestApp.server().pages.containsKey(row.getPageItemUid()));
        }

        // The same page again: the server has it, so it is not sent twice.
        int uploads = Collections.frequency(TestApp.server().requests, "UploadScreenshot");
        TestApp.capture(MainActivity.getInstance(), "HIGH SCORE");
        TestApp.waitFor("the page finished", () -> Collections.frequency(TestApp.server().requests, "CheckIsPageItemExist") > 0
                && count(false) == 0 && count(true) == 0);
        // An unchanged count shows the existence check ran without a new UploadScreenshot request.
        assertEquals(uploads, Collections.frequency(TestApp.server().requests, "UploadScreenshot"));
    }
}
