/*
 * Checks two rules without any screen: how VisionTextFilter cleans OCR noise, and how StudyData
 * turns the study type, the translation type and an editor's suggestion into one mode number.
 */
package tw.com.gallerix.gamelingo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import tw.com.gallerix.gamelingo.activity.study.StudyData;
import tw.com.gallerix.gamelingo.util.VisionTextFilter;

import static org.junit.Assert.assertEquals;

/** The rules the study screen rests on: OCR text cleaning and the choice of study mode. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void ocrTextIsCleaned() {
        VisionTextFilter filter = new VisionTextFilter();
        // Surrounding spaces, the pipe, the line break and the trailing underscores are removed,
        // and one space is left between the words; null gives an empty string from both cleaners.
        assertEquals("PLAY AGAIN", filter.textCleaner("  PLAY |\nAGAIN__ "));
        assertEquals("", filter.textCleaner(null));
        assertEquals("", filter.elementTextCleaner(null));
    }

    @Test
    public void studyModeFollowsTypeTranslationTypeAndEditorSuggestion() {
        StudyData data = new StudyData();
        // Modes as asserted here: study type 1 gives 1, or 3 with translation type 2; study type 2
        // gives 4, or 5 with type 2; study type 0 gives 0.
        assertEquals(1, data.getCurrentStudyMode());
        data.setCurrentTransType(2);
        assertEquals(3, data.getCurrentStudyMode());
        // A text type of -1 falls back to 0, and to mode 1, when chooseCurrentStudyMode runs
        // again.
        data.setCurrentTextTransType(-1);
        data.chooseCurrentStudyMode();
        assertEquals(1, data.getCurrentStudyMode());
        assertEquals(0, data.getCurrentTextTransType());

        data.setCurrentStudyType(2);
        assertEquals(4, data.getCurrentStudyMode());
        data.setCurrentTransType(2);
        assertEquals(5, data.getCurrentStudyMode());
        data.setCurrentPicTransType(-1);
        data.chooseCurrentStudyMode();
        assertEquals(4, data.getCurrentStudyMode());
        // An editor's suggestion outranks the user's picture type.
        data.setCurrentPicTransType(1);
        data.setEditorSuggestPicTransType(2);
        assertEquals(5, data.getCurrentStudyMode());

        data.setCurrentStudyType(0);
        assertEquals(0, data.getCurrentStudyMode());
    }
}
