package tw.com.gallerix.gamelingo.util;

import com.google.firebase.ml.vision.text.FirebaseVisionText;

import java.util.regex.Pattern;

/**
 * Cleans OCR text and decides which recognised items hold real words: two letters in a row, or
 * one Chinese, Japanese or Korean character.
 */
public class VisionTextFilter {

    private static final Pattern WORD = Pattern.compile(
            "\\p{L}{2,}|[\\p{IsHan}\\p{IsHiragana}\\p{IsKatakana}\\p{IsHangul}]");

    /**
     * Line breaks become spaces, OCR noise marks are dropped and runs of spaces folded.
     */
    public String textCleaner(String text) {
        if (text == null) {
            return "";
        }
        return text.replaceAll("[|_~^`•·=<>]+", " ").replaceAll("\\s+", " ").trim();
    }

    public String pageTextCleaner(FirebaseVisionText page) {
        return textCleaner(page.getText());
    }

    public String blockTextCleaner(FirebaseVisionText.TextBlock block) {
        return textCleaner(block.getText());
    }

    public String lineTextCleaner(FirebaseVisionText.Line line) {
        return textCleaner(line.getText());
    }

    /**
     * A word also loses the punctuation around it. A missing element gives an empty text.
     */
    public String elementTextCleaner(FirebaseVisionText.Element element) {
        if (element == null) {
            return "";
        }
        return textCleaner(element.getText()).replaceAll("^[^\\p{L}\\p{N}]+|[^\\p{L}\\p{N}]+$", "");
    }

    public boolean isBlockPassed(FirebaseVisionText.TextBlock block) {
        for (FirebaseVisionText.Line line : block.getLines()) {
            if (isLinePassed(line)) {
                return true;
            }
        }
        return false;
    }

    public boolean isLinePassed(FirebaseVisionText.Line line) {
        for (FirebaseVisionText.Element element : line.getElements()) {
            if (isElementPassed(element)) {
                return true;
            }
        }
        return false;
    }

    public boolean isElementPassed(FirebaseVisionText.Element element) {
        return WORD.matcher(elementTextCleaner(element)).find();
    }
}
