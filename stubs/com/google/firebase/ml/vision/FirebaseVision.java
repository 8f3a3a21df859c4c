// Stand-in for Firebase ML Kit's FirebaseVision (not served): hands out the text recognizer, which
// runs real OCR through Tess4J over Debian's tesseract-ocr.
package com.google.firebase.ml.vision;

import com.google.firebase.ml.vision.text.FirebaseVisionTextRecognizer;

public class FirebaseVision {
    private static final FirebaseVision instance = new FirebaseVision();
    private final FirebaseVisionTextRecognizer recognizer = new FirebaseVisionTextRecognizer();

    public static FirebaseVision getInstance() {
        return instance;
    }

    public FirebaseVisionTextRecognizer getOnDeviceTextRecognizer() {
        return recognizer;
    }

    /** The cloud recognizer reads the same way here. */
    public FirebaseVisionTextRecognizer getCloudTextRecognizer() {
        return recognizer;
    }
}
