// Stand-in for Firebase ML Kit's text recognizer (not served): real OCR handed to Tess4J over
// Debian's tesseract-ocr (TESSDATA_PREFIX names the language data). Each word goes into the line,
// and each line into the block, whose box holds its centre.
package com.google.firebase.ml.vision.text;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.ml.vision.common.FirebaseVisionImage;

import net.sourceforge.tess4j.ITessAPI;
import net.sourceforge.tess4j.Tesseract;
import net.sourceforge.tess4j.Word;

import java.awt.image.BufferedImage;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class FirebaseVisionTextRecognizer {

    private static final Executor executor = Executors.newSingleThreadExecutor();

    /** Recognises in the background, as the real one does; listeners run on the main thread. */
    public Task<FirebaseVisionText> processImage(FirebaseVisionImage image) {
        return Tasks.call(executor, () -> recognize(image.getBitmap()));
    }

    private static FirebaseVisionText recognize(Bitmap bitmap) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        image.setRGB(0, 0, w, h, pixels, 0, w);

        Tesseract tesseract = new Tesseract();
        String dataPath = System.getenv("TESSDATA_PREFIX");
        tesseract.setDatapath(dataPath != null ? dataPath : "/usr/share/tesseract-ocr/5/tessdata");
        tesseract.setLanguage("eng");
        // Fully automatic layout analysis, as the tesseract command does; the library defaults to one block.
        tesseract.setPageSegMode(ITessAPI.TessPageSegMode.PSM_AUTO);

        FirebaseVisionText text = new FirebaseVisionText();
        for (Word b : tesseract.getWords(image, ITessAPI.TessPageIteratorLevel.RIL_BLOCK)) {
            text.getTextBlocks().add(new FirebaseVisionText.TextBlock(rect(b)));
        }
        for (Word l : tesseract.getWords(image, ITessAPI.TessPageIteratorLevel.RIL_TEXTLINE)) {
            FirebaseVisionText.TextBlock block = holder(text.getTextBlocks(), rect(l));
            if (block != null) block.getLines().add(new FirebaseVisionText.Line(rect(l)));
        }
        for (Word word : tesseract.getWords(image, ITessAPI.TessPageIteratorLevel.RIL_WORD)) {
            String t = word.getText().trim();
            if (t.isEmpty()) continue;
            FirebaseVisionText.TextBlock block = holder(text.getTextBlocks(), rect(word));
            FirebaseVisionText.Line line = block == null ? null : holder(block.getLines(), rect(word));
            if (line != null) line.getElements().add(new FirebaseVisionText.Element(t, rect(word)));
        }
        // Lines and blocks left without words are dropped.
        for (FirebaseVisionText.TextBlock block : text.getTextBlocks()) {
            block.getLines().removeIf(line -> line.getElements().isEmpty());
        }
        text.getTextBlocks().removeIf(block -> block.getLines().isEmpty());
        return text;
    }

    private static Rect rect(Word word) {
        java.awt.Rectangle r = word.getBoundingBox();
        return new Rect(r.x, r.y, r.x + r.width, r.y + r.height);
    }

    private static <T extends FirebaseVisionText.Item> T holder(List<T> items, Rect inner) {
        for (T item : items) {
            if (item.getBoundingBox().contains(inner.centerX(), inner.centerY())) return item;
        }
        return null;
    }
}
