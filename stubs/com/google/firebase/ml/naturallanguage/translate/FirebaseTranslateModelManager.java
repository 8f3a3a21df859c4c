// Stand-in for Firebase ML Kit's FirebaseTranslateModelManager (not served): "downloading" a
// language's model marks it present for the rest of the process; none is present at first.
package com.google.firebase.ml.naturallanguage.translate;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import java.util.HashSet;
import java.util.Set;

public class FirebaseTranslateModelManager {
    private static final FirebaseTranslateModelManager instance = new FirebaseTranslateModelManager();
    private static final Set<Integer> downloaded = new HashSet<>();

    public static FirebaseTranslateModelManager getInstance() {
        return instance;
    }

    static synchronized boolean isDownloaded(int language) {
        return downloaded.contains(language);
    }

    public synchronized Task<Set<FirebaseTranslateRemoteModel>> getAvailableModels(FirebaseApp app) {
        Set<FirebaseTranslateRemoteModel> models = new HashSet<>();
        for (int language : downloaded) {
            models.add(new FirebaseTranslateRemoteModel(language));
        }
        return Tasks.forResult(models);
    }

    public synchronized Task<Void> downloadRemoteModelIfNeeded(FirebaseTranslateRemoteModel model) {
        downloaded.add(model.getLanguage());
        return Tasks.forResult(null);
    }
}
