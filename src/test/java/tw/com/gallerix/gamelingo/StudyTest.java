/*
 * Opens StudyActivity through TestApp.openStudy, which draws the given blocks as black text on a
 * white bitmap, runs MainActivity's screenshot path and waits until recognition has produced a
 * page and a study mode. The tests then read the StudyData that StudyDataHelper holds for the
 * displayed page and compare it with the views that StudyActivity has placed. Translations come
 * from the local AppServer, so assertions that depend on them poll the looper. The LocalDataHelper
 * settings stored before opening decide the starting mode.
 */
package tw.com.gallerix.gamelingo;

import android.media.MediaPlayer;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import co.ceryle.radiorealbutton.RadioRealButtonGroup;
import tw.com.gallerix.gamelingo.activity.item.BlockItem;
import tw.com.gallerix.gamelingo.activity.item.LineItem;
import tw.com.gallerix.gamelingo.activity.item.WordItem;
import tw.com.gallerix.gamelingo.activity.main.MainActivity;
import tw.com.gallerix.gamelingo.activity.study.StudyActivity;
import tw.com.gallerix.gamelingo.activity.study.StudyData;
import tw.com.gallerix.gamelingo.activity.study.StudyDataHelper;
import tw.com.gallerix.gamelingo.activity.study.uicontroller.StudyPicMixUIController;
import tw.com.gallerix.gamelingo.activity.study.uicontroller.StudyTextWordUIController;
import tw.com.gallerix.gamelingo.item.response.PageResponseItem;
import tw.com.gallerix.gamelingo.item.response.TransResponseItem;
import tw.com.gallerix.gamelingo.util.LocalDataHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Recognition, the text and picture modes, the study controls and the offline toast, from a capture
 * of the stand-in screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StudyTest {

    /**
     * A new StudyDataHelper returns the data that the open screen displays; newProcess resets it
     * through a static field, so each test starts without any.
     */
    private static StudyData data() {
        return new StudyDataHelper().getCurrentDisplayingStudyData();
    }

    /**
     * Views that are not TextViews are skipped, so the result can be shorter than the input.
     */
    private static List<String> texts(List<? extends View> views) {
        List<String> texts = new ArrayList<>();
        for (View view : views) {
            if (view instanceof TextView) texts.add(((TextView) view).getText().toString());
        }
        return texts;
    }

    @Test
    public void screenshotIsRecognisedStoredAndStudiedByWord() throws Exception {
        // Two blocks of one line and two words each give the 2 blocks, 2 lines and 4 words checked
        // below.
        StudyActivity study = TestApp.openStudy("PLAY AGAIN", "NEW GAME");
        assertNotNull(study.screenShotIV.getDrawable());

        StudyData data = data();
        assertEquals(2, data.getBlockItemList().size());
        assertEquals(2, data.getLineItemList().size());
        assertEquals("PLAY AGAIN", data.getLineItemList().get(0).getCleanedText());
        List<String> words = new ArrayList<>();
        for (WordItem word : data.getWordItemList()) {
            words.add(word.getCleanedText());
            // Each word keeps its OCR element, and a box of positive width is what its overlay is
            // placed on.
            assertTrue(word.getElement().getBoundingBox().width() > 0);
        }
        assertEquals(List.of("PLAY", "AGAIN", "NEW", "GAME"), words);

        // The page is stored with its screenshot file and sent up, file and all.
        String page = data.getPageItem().getPageItemUid();
        // The upload runs off the main thread, so this polls until the server holds the page uid;
        // a positive screenshot size shows that the file was sent, and GetPageItemByUid shows that
        // the app asked for the page back.
        TestApp.waitFor("the page on the server", () -> TestApp.server().pages.containsKey(page));
        assertTrue(TestApp.server().screenshotSizes.get(page) > 0);
        assertTrue(TestApp.server().requests.contains("GetPageItemByUid"));

        // The stored study type is text by word: a box over each word.
        assertEquals(1, study.getCurrentStudyMode());
        // Mode 1 places one box per word, so four words give four vision views.
        assertEquals(4, study.getVisionViewList().size());
    }

    @Test
    public void wordBoxOpensTheDictionaryWithTheServersTranslation() throws Exception {
        StudyActivity study = TestApp.openStudy("PLAY AGAIN");
        // The first box is PLAY; the dictionary panel shows at once, while its translation arrives
        // from the server later.
        study.getVisionViewList().get(0).performClick();
        assertEquals(View.VISIBLE, study.dictBackgroundView.getVisibility());
        TestApp.waitFor("the translation", () -> "玩".equals(study.dictTransTV.getText().toString()));
        assertEquals("PLAY", study.dictWordTV.getText().toString());
        study.dictViewRL.findViewById(R.id.dictLinkGoogleBtn).performClick();
        android.webkit.WebView web = study.dictViewRL.findViewById(R.id.dictWebView);
        // The Google link loads a URL whose last query value is the looked-up word.
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("=PLAY"));

        // An answer to an earlier request is stored but not shown.
        WordItem again = data().getWordItemList().get(1);
        TransResponseItem old = new TransResponseItem();
        old.setRequestId("an earlier request");
        old.setTranslationText("再");
        // A response with another request id still fills in the word's translation, but the
        // dictionary keeps showing the earlier answer.
        new StudyTextWordUIController(study).initOnTransCallbackResponseItem(old, again);
        assertEquals("再", again.getTranslatedText());
        assertEquals("玩", study.dictTransTV.getText().toString());
    }

    /** The study screen as stored for pictures by block. */
    private static StudyActivity openPictureBlockStudy() throws Exception {
        // Study type 2 with picture type 2 is mode 5, as RulesTest works out; both are stored
        // before openStudy so the screen starts in that mode.
        LocalDataHelper stored = new LocalDataHelper(RuntimeEnvironment.getApplication());
        stored.setCurrentStudyType(2);
        stored.setCurrentPicTransType(2);
        return TestApp.openStudy("PLAY AGAIN");
    }

    @Test
    public void pictureModesDrawTranslationsOverTheScreenshot() throws Exception {
        StudyActivity study = openPictureBlockStudy();
        assertEquals(5, study.getCurrentStudyMode());
        // Picture by block places one overlay per block, and it appears only after the block has
        // been translated.
        TestApp.waitFor("the block translated", () -> study.getVisionViewList().size() == 1);
        assertEquals(List.of("玩 再"), texts(study.getVisionViewList()));
        assertEquals(4, study.getCurrentStudyUIType());

        View overlay = study.getVisionViewList().get(0);
        overlay.performClick();
        // Each tap switches the overlay between an alpha of 0.1 and fully opaque, so the
        // screenshot beneath can be seen.
        assertEquals(0.1f, overlay.getAlpha(), 0.001);
        overlay.performClick();
        assertEquals(1f, overlay.getAlpha(), 0.001);

        // Mix mode: a block that the server finds better line by line is asked again per line.
        data().setCurrentStudyMode(6);
        study.studyUIHelper.removeAllVisionView();
        BlockItem block = data().getBlockItemList().get(0);
        TransResponseItem lineBetter = new TransResponseItem();
        lineBetter.setLineBetter(true);
        new StudyPicMixUIController(study).onTransCallbackResponseItem(block, lineBetter);
        TestApp.waitFor("the line's overlay", () -> study.getVisionViewList().size() == 1);
        // The new overlay carries tag 2, and the line is marked translated once its answer has
        // been handled.
        assertEquals(2, study.getVisionViewList().get(0).getTag());
        LineItem line = data().getLineItemList().get(0);
        assertTrue(line.isTranslated());
    }

    @Test
    public void editorTranslatedPageChoosesThePictureMode() throws Exception {
        StudyActivity study = openPictureBlockStudy();
        StudyData data = data();
        PageResponseItem other = new PageResponseItem();
        other.setPageItemUid("another page");
        other.setEditorTranslated(true);
        other.setBestTransType(1);
        // The response names a different page uid, so it is ignored and the mode stays 5.
        data.setPageItemResponseProcess(data.getPageItem(), other);
        assertEquals(5, study.getCurrentStudyMode());

        PageResponseItem edited = new PageResponseItem();
        edited.setPageItemUid(data.getPageItem().getPageItemUid());
        edited.setEditorTranslated(true);
        edited.setBestTransType(1);
        // A matching uid with an editor translation and best type 1 marks the page as editor
        // translated, moves to mode 4 and hides the picture type selector.
        data.setPageItemResponseProcess(data.getPageItem(), edited);
        assertTrue(data.getPageItem().isTranslatedByEditor());
        assertEquals(4, study.getCurrentStudyMode());
        assertEquals(View.INVISIBLE, study.picTransTypeSelector.getVisibility());
    }

    @Test
    public void selectorsSwitchAndStoreTheModeAndButtonsLeaveTheScreen() throws Exception {
        // chooseGame stores the game that the back button launches at the end.
        TestApp.chooseGame();
        StudyActivity study = TestApp.openStudy("PLAY AGAIN");
        LocalDataHelper stored = new LocalDataHelper(study);

        ((RadioRealButtonGroup) study.findViewById(R.id.text_trans_type_sb)).getChildAt(2).performClick();
        // The third text button stores text type 2 and gives mode 3, which shows a single view
        // here.
        assertEquals(3, study.getCurrentStudyMode());
        assertEquals(2, stored.getCurrentTextTransType());
        assertEquals(1, study.getVisionViewList().size());

        // The second study type button stores type 2, gives mode 4 and reveals the picture
        // selector; its second button stores picture type 2 and gives mode 5.
        study.studyModeSelector.getChildAt(1).performClick();
        assertEquals(2, stored.getCurrentStudyType());
        assertEquals(4, study.getCurrentStudyMode());
        assertEquals(View.VISIBLE, study.picTransTypeSelector.getVisibility());
        study.picTransTypeSelector.getChildAt(1).performClick();
        assertEquals(2, stored.getCurrentPicTransType());
        assertEquals(5, study.getCurrentStudyMode());

        // Each tap on the background toggles whether the back button is visible.
        study.studyBackgroundView.performClick();
        assertEquals(View.INVISIBLE, study.backButton.getVisibility());
        study.studyBackgroundView.performClick();
        assertEquals(View.VISIBLE, study.backButton.getVisibility());

        study.findViewById(R.id.study_main_btn).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(study).getNextStartedActivity().getComponent().getClassName());
        // service() creates MyService if needed and hands it any pending start intents before the
        // back button is pressed.
        TestApp.service();
        study.findViewById(R.id.study_back_btn).performClick();
        assertEquals(TestApp.GAME, shadowOf(study).getNextStartedActivity().getComponent().getPackageName());
        assertTrue(study.isFinishing());
    }

    @Test
    public void videoPlayerOfTheSurfaceIsReleasedWhenTheScreenIsRecreated() throws Exception {
        StudyActivity study = TestApp.openStudy("PLAY AGAIN");
        SurfaceView surface = study.screenRecordSV;
        // Every registered callback is told that the surface exists, so the activity's
        // surfaceCreated handling runs before its media player is read.
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface.getHolder());
        }
        MediaPlayer player = study.mediaPlayer;
        study.recreate();
        TestApp.idle();
        // END is the state after release, so recreating the screen must release the old player.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
    }

    @Test
    public void studyScreenAsksForTheNetworkWhenOffline() throws Exception {
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // A null active network counts as offline, so opening the study screen must show the
        // connection toast asserted below.
        shadowOf(cm).setActiveNetworkInfo(null);
        TestApp.openStudy("PLAY AGAIN");
        assertEquals("需要網路連線", ShadowToast.getTextOfLatestToast());
    }
}
