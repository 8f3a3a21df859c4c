// Stand-in for Firebase ML Kit's on-device translator (no served package translates offline):
// word by word through stubs/glossary.tsv, unknown words kept. Both languages' models must have
// been "downloaded" through FirebaseTranslateModelManager, as with the real one.
package com.google.firebase.ml.naturallanguage.translate;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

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
            Map<String, String> words = dictionary(options.source, options.target);
            StringBuilder sb = new StringBuilder();
            for (String word : text.trim().split("\\s+")) {
                if (sb.length() > 0) sb.append(' ');
                String translated = words.get(word.toLowerCase());
                sb.append(translated != null ? translated : word);
            }
            return Tasks.forResult(sb.toString());
        } catch (IOException e) {
            return Tasks.forException(e);
        }
    }

    public void close() {
    }

    private static synchronized Map<String, String> dictionary(int source, int target) throws IOException {
        if (glossary == null) {
            glossary = Files.readAllLines(Paths.get("stubs", "glossary.tsv"), StandardCharsets.UTF_8);
        }
        List<String> languages = List.of(glossary.get(1).split("\t"));
        int from = languages.indexOf(String.valueOf(source));
        int to = languages.indexOf(String.valueOf(target));
        Map<String, String> words = new HashMap<>();
        for (String row : glossary.subList(2, glossary.size())) {
            String[] cells = row.split("\t");
            if (from >= 0 && to >= 0) words.put(cells[from].toLowerCase(), cells[to]);
        }
        return words;
    }
}
