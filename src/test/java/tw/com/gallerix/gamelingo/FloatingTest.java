/*
 * Robolectric tests of the floating overlay, driven through TestApp. The first walks the learning
 * life cycle: the countdown, the button, hiding and showing as the launch page pauses and resumes,
 * a repeated start that must not stack overlays, a drag that is not a tap, a drop on the close
 * area that ends learning, and a restart on a new service. The second taps the button and checks
 * that it hides, that the study screen is started, and that the stored screenshot matches the
 * image shown on screen pixel for pixel.
 */
package tw.com.gallerix.gamelingo;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

import tw.com.gallerix.gamelingo.activity.main.MainActivity;
import tw.com.gallerix.gamelingo.activity.study.StudyActivity;
import tw.com.gallerix.gamelingo.util.ImageUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The floating overlay, its close area, and a screenshot from a tap. */
@RunWith(RobolectricTestRunner.class)
public class FloatingTest {

    /**
     * x and y are given in the view's own coordinates, and the event is recycled once dispatched.
     */
    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void overlayCountsDownShowsTheButtonAndClosesOnTheCloseArea() throws Exception {
        TestApp.chooseGame();
        ActivityController<MainActivity> controller = TestApp.startAppController();
        MainActivity main = controller.get();
        TestApp.showOnScreen("PLAY AGAIN");
        TestApp.startLearning(main);
        // The window must exist and read "4" in the same check, which catches the countdown while
        // it is running.
        TestApp.waitFor("the countdown", () -> TestApp.window(R.id.countDownTV) != null
                && "4".equals(((TextView) TestApp.window(R.id.countDownTV)).getText().toString()));
        TestApp.waitForButton(main);
        assertNull(TestApp.window(R.id.countDownTV));

        // While learning, the launch page offers stop and continue; the button hides over the app.
        controller.pause();
        // While paused, the launch page is not in front, so the button shows; on resume it hides
        // again.
        assertEquals(View.VISIBLE, TestApp.window(R.id.floating_view).getRootView().getVisibility());
        controller.resume();
        assertEquals(View.INVISIBLE, TestApp.window(R.id.floating_view).getRootView().getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.continue_button_group).getVisibility());
        assertEquals(View.INVISIBLE, main.findViewById(R.id.start_game_button).getVisibility());
        main.findViewById(R.id.continue_game_button).performClick();
        assertEquals(View.VISIBLE, TestApp.window(R.id.floating_view).getRootView().getVisibility());

        // A second "show" replaces the overlays rather than stacking them.
        TestApp.startLearning(main);
        // Each overlay is counted by the windows holding its id, so a count of 1 proves the second
        // start replaced them.
        assertEquals(1, count(R.id.floating_rtt_rl));
        assertEquals(1, count(R.id.countDownTV));
        TestApp.waitFor("the second countdown", () -> TestApp.window(R.id.countDownTV) == null);

        // A short drag moves the button, the window along under the finger; it takes no screenshot.
        View button = TestApp.window(R.id.imageview);
        touch(button, MotionEvent.ACTION_DOWN, 5, 5);
        // A 35 pixel move on each axis between down and up; the view stays visible, whereas a tap
        // hides it, as the second test shows.
        touch(button, MotionEvent.ACTION_MOVE, 40, 40);
        touch(button, MotionEvent.ACTION_UP, 40, 40);
        TestApp.idle();
        assertEquals(View.VISIBLE, button.getRootView().getVisibility());

        // Dragging the button onto the close area at the bottom centre ends learning.
        int width = WindowData.getInstance().getScreenWidth();
        int height = WindowData.getInstance().getScreenHeight();
        touch(button, MotionEvent.ACTION_DOWN, 20, 100);
        // Offsets of 50 and 250 pixels from the bottom centre put the finger inside the close
        // area, which appears while the button is being dragged.
        touch(button, MotionEvent.ACTION_MOVE, width / 2f - 50, height - 250);
        assertTrue(TestApp.window(R.id.closeAreaIV) != null);
        touch(button, MotionEvent.ACTION_UP, width / 2f - 50, height - 250);
        TestApp.service();
        assertFalse(main.userSetting.isLearning());
        assertNull(TestApp.window(R.id.imageview));
        assertNull(TestApp.window(R.id.floating_rtt_rl));
        main.findViewById(R.id.stop_game_button).performClick();
        // After a pause and resume, the launch page offers start again.
        controller.pause().resume();
        assertEquals(View.VISIBLE, main.findViewById(R.id.start_game_button).getVisibility());

        // Android destroys the stopped service; learning again runs on a new one.
        MyService.getInstance().onDestroy();
        TestApp.startLearning(main);
        TestApp.waitForButton(main);
    }

    /**
     * Counts every overlay window that contains a view with this id, not just the first.
     */
    private static int count(int id) {
        int count = 0;
        for (View window : TestApp.windows()) {
            if (window.findViewById(id) != null) count++;
        }
        return count;
    }

    @Test
    public void tapOnTheButtonOpensTheStudyScreenWithTheScreenshot() throws Exception {
        MainActivity main = TestApp.startApp();
        File screen = TestApp.showOnScreen("PLAY AGAIN");
        TestApp.startLearning(main);
        TestApp.waitForButton(main);

        touch(TestApp.window(R.id.imageview), MotionEvent.ACTION_DOWN, 5, 5);
        TestApp.window(R.id.imageview).performClick();
        assertEquals(View.INVISIBLE, TestApp.window(R.id.floating_view).getRootView().getVisibility());
        // The study screen starts later than the click, so the test waits for it before taking the
        // intent.
        TestApp.waitFor("the study screen", () -> shadowOf(main).peekNextStartedActivity() != null);
        Intent study = shadowOf(main).getNextStartedActivity();
        assertEquals(StudyActivity.class.getName(), study.getComponent().getClassName());

        Bitmap shot = ImageUtil.convertImageToBitmap(WindowData.getInstance().getLatestScreenshotImage());
        Bitmap expected = BitmapFactory.decodeFile(screen.getAbsolutePath());
        assertEquals(expected.getWidth(), shot.getWidth());
        // Bitmap.sameAs also compares configs, so the decoded image is copied to ARGB_8888 before
        // the pixels are compared.
        assertTrue(shot.sameAs(expected.copy(Bitmap.Config.ARGB_8888, false)));
    }
}
