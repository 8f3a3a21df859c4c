package tw.com.gallerix.gamelingo;

import android.content.Intent;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Collections;
import java.util.List;

import tw.com.gallerix.gamelingo.activity.PurchaseActivity;
import tw.com.gallerix.gamelingo.activity.main.MainActivity;
import tw.com.gallerix.gamelingo.config.Config;
import tw.com.gallerix.gamelingo.db.DbHelper;
import tw.com.gallerix.gamelingo.item.db.PageDbItem;
import tw.com.gallerix.gamelingo.util.FileUtils;
import tw.com.gallerix.gamelingo.util.LocalDataHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** J11 real-time translate, J12 background upload and J14 the purchase screen. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundTest {

    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0);
        view.dispatchTouchEvent(down);
        down.recycle();
        view.performClick();
    }

    @Test
    public void flashTapTranslatesTheGameScreenInPlace() throws Exception {
        LocalDataHelper stored = new LocalDataHelper(RuntimeEnvironment.getApplication());
        stored.setUseLangId("zh-tw");
        stored.setLearnLangId("en", "test");
        MainActivity main = TestApp.startApp();
        TestApp.showOnScreen("PLAY AGAIN");
        TestApp.downloadModels(11, 58);
        TestApp.startLearning(main);
        TestApp.waitForButton(main);

        tap(TestApp.window(R.id.flash_floating));
        ViewGroup rtt = (ViewGroup) TestApp.window(R.id.floating_rtt_rl);
        assertEquals(View.VISIBLE, rtt.getRootView().getVisibility());
        TestApp.waitFor("the translation over the game", () -> rtt.getChildCount() > 0
                && "玩 再".equals(((TextView) rtt.getChildAt(0)).getText().toString()));

        tap(TestApp.window(R.id.flash_floating));
        assertFalse(Config.getIsTurnOnRealTimeTranslate());
        assertEquals(0, rtt.getChildCount());
        assertEquals(View.INVISIBLE, rtt.getRootView().getVisibility());
    }

    private static List<PageDbItem> rows() {
        return TestApp.offMain(() -> new DbHelper().getUnuploadedPageDbItemFromLocalDb());
    }

    @Test
    public void storedPagesAreUploadedAtStartAndThenDeleted() throws Exception {
        int before = TestApp.server().pages.size();
        TestApp.openStudy("START GAME");
        TestApp.openStudy("HIGH SCORE");
        TestApp.waitFor("two stored pages", () -> rows().size() == 2);
        List<PageDbItem> stored = rows();

        TestApp.startApp();
        TestApp.waitFor("the uploads", () -> TestApp.server().pages.size() == before + 2);
        TestApp.waitFor("the rows deleted", () -> rows().isEmpty()
                && TestApp.offMain(() -> new DbHelper().getUploadedPageDbItemFromLocalDb()).isEmpty());
        for (PageDbItem row : stored) {
            assertFalse(FileUtils.getScreenshotFile(row.getScreenshotUid()).exists());
            assertTrue(TestApp.server().pages.containsKey(row.getPageItemUid()));
        }

        // The same page again: the server has it, so it is not sent twice.
        int uploads = Collections.frequency(TestApp.server().requests, "UploadScreenshot");
        TestApp.openStudy("HIGH SCORE");
        TestApp.waitFor("the stored page", () -> rows().size() == 1);
        TestApp.startApp();
        TestApp.waitFor("the row finished", () -> rows().isEmpty());
        assertEquals(uploads, Collections.frequency(TestApp.server().requests, "UploadScreenshot"));
    }

    @Test
    public void purchaseScreenShowsItsLinksAndNoProductsWithoutBilling() throws Exception {
        MainActivity main = TestApp.startApp();
        assertNotNull(main.getInAppBillingHelper());
        PurchaseActivity purchase = Robolectric.buildActivity(PurchaseActivity.class, new Intent(main, PurchaseActivity.class)).setup().get();
        TestApp.idle();
        assertNotNull(purchase.getSupportActionBar());
        assertEquals(View.VISIBLE, purchase.findViewById(R.id.purchase_progress).getVisibility());
        URLSpan[] links = ((Spanned) ((TextView) purchase.findViewById(R.id.purchase_bottom_link)).getText()).getSpans(0, 1000, URLSpan.class);
        assertEquals(Config.termsUrl, links[0].getURL());
        assertEquals(Config.privacyUrl, links[1].getURL());
        assertNull(((RecyclerView) purchase.findViewById(R.id.purchase_recycler_view)).getAdapter());
    }
}
