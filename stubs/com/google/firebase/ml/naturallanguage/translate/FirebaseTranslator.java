// Stand-in for Firebase ML Kit's on-device translator (no served package translates offline):
// word by word through stubs/glossary.tsv, as the app server stand-in does, unknown words kept.
// Both languages' models must have been "downloaded" through FirebaseTranslateModelManager, as
// with the real one.
package com.google.firebase.ml.naturallanguage.translate;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import standin.AppServer;

public class FirebaseTranslator {
    private static List<String> glossary;
    private final FirebaseTranslatorOptions options;

    public FirebaseTranslator(FirebaseTranslatorOptions options) {
        this.options = options;
    }

    public Task<String> translate(String text) {
        if (!FirebaseTranslateModelManager.isDownloaded(options.source)
                || !FirebaseTranslateModelManager.isDownloaded(options.target)) {
            return Tasks.forException(new IllegalStateException("translation model not downloaded"));
        }
        try {
            return Tasks.forResult(AppServer.translate(glossary(), text, String.valueOf(options.source), String.valueOf(options.target)));
        } catch (IOException e) {
            return Tasks.forException(e);
        }
    }

    public void close() {
    }

    private static synchronized List<String> glossary() throws IOException {
        if (glossary == null) {
            glossary = Files.readAllLines(Paths.get("stubs", "glossary.tsv"), StandardCharsets.UTF_8);
        }
        return glossary;
    }
}
