/*
 * Wraps an on-device Firebase ML translator for one source/target language pair, fixed at
 * construction. isModelAvailable and downloadModel work asynchronously and report their results
 * through the FirebaseTranslateCallback given to the constructor. buildTranslator must run before
 * translate, because translate dereferences the translator field and only buildTranslator sets it.
 * Calling buildTranslator again replaces the translator with a fresh one for the same pair.
 */
package tw.com.gallerix.gamelingo.util;

import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.FirebaseApp;
import com.google.firebase.ml.common.modeldownload.FirebaseModelDownloadConditions;
import com.google.firebase.ml.naturallanguage.FirebaseNaturalLanguage;
import com.google.firebase.ml.naturallanguage.translate.FirebaseTranslateModelManager;
import com.google.firebase.ml.naturallanguage.translate.FirebaseTranslateRemoteModel;
import com.google.firebase.ml.naturallanguage.translate.FirebaseTranslator;
import com.google.firebase.ml.naturallanguage.translate.FirebaseTranslatorOptions;

import java.util.Set;

public class FirebaseTranslateUtil {
    private static String TAG = "FirebaseTranslateUtil";

    private FirebaseTranslateCallback callback;
    /**
     * Null until buildTranslator first runs; each later rebuild closes and replaces it.
     */
    private FirebaseTranslator translator;
    private int sourceLanguage;
    private int targetLanguage;

    public FirebaseTranslateUtil(FirebaseTranslateCallback callback, int sourceLanguage, int targetLanguage) {
        this.callback = callback;
        this.sourceLanguage = sourceLanguage;
        this.targetLanguage = targetLanguage;
    }

    public void buildTranslator() {
        FirebaseTranslatorOptions options =
                new FirebaseTranslatorOptions.Builder()
                        .setSourceLanguage(sourceLanguage)
                        .setTargetLanguage(targetLanguage)
                        .build();

        // The previous translator is closed first, so that a rebuild does not leave the old
        // instance open.
        if (this.translator != null) {
            this.translator.close();
            this.translator = null;
        }
        this.translator = FirebaseNaturalLanguage.getInstance().getTranslator(options);
    }

    /**
     * Reports exactly once per call. onAvailable fires only when both languages appear among the
     * downloaded models. onUnavailable fires otherwise, or when the query itself fails. If source
     * and target are equal, one model satisfies both checks.
     */
    public void isModelAvailable() {
        Log.v(TAG, "isModelAvailable");
        FirebaseTranslateModelManager.getInstance().getAvailableModels(FirebaseApp.getInstance())
                .addOnSuccessListener(new OnSuccessListener<Set<FirebaseTranslateRemoteModel>>() {
                    @Override
                    public void onSuccess(Set<FirebaseTranslateRemoteModel> remoteModels) {
                        Log.v(TAG, "isModelAvailable onSuccess:" + remoteModels.size());
                        boolean isTargetAvailable = false;
                        boolean isSourceAvailable = false;
                        // Each model is checked against both languages. With models for languages
                        // A and B present and a pair of A to B, both flags become true. With only
                        // A present, the target flag stays false and onUnavailable follows.
                        for (FirebaseTranslateRemoteModel remoteModel : remoteModels) {
                            Log.v(TAG, "model:" + remoteModel.getLanguageCode());
                            if (remoteModel.getLanguage() == targetLanguage) {
                                isTargetAvailable = true;
                            }
                            if (remoteModel.getLanguage() == sourceLanguage) {
                                isSourceAvailable = true;
                            }
                        }
                        if (isTargetAvailable && isSourceAvailable) {
                            callback.onAvailable();
                        } else {
                            callback.onUnavailable();
                        }
                    }
                })
                .addOnFailureListener(
                        new OnFailureListener() {
                            @Override
                            public void onFailure(@NonNull Exception e) {
                                Log.v(TAG, "isModelAvailable onFailure:"+e.getMessage());
                                callback.onUnavailable();
                            }
                        });
    }

    public void downloadModel() {
        Log.v(TAG, "downloadModel");
        //進行模型的下載
        FirebaseTranslateModelManager modelManager = FirebaseTranslateModelManager.getInstance();
        // No requirement is set on the builder, so both downloads run under its default
        // conditions.
        FirebaseModelDownloadConditions conditions = new FirebaseModelDownloadConditions.Builder()
                .build();

        final FirebaseTranslateRemoteModel targetModel = new FirebaseTranslateRemoteModel.Builder(targetLanguage)
                .setDownloadConditions(conditions)
                .build();

        final FirebaseTranslateRemoteModel sourceModel = new FirebaseTranslateRemoteModel.Builder(sourceLanguage)
                .setDownloadConditions(conditions)
                .build();

        // The two downloads start together and finish independently. As a result,
        // onDownloadSuccess can fire up to twice, in either order: true for the target model,
        // false for the source model. A failure is only logged and sends no callback, so a caller
        // waiting for both successes is never told of it.
        modelManager.downloadRemoteModelIfNeeded(targetModel)
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void v) {
                        callback.onDownloadSuccess(true);
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        Log.v(TAG, "Download model error");
                    }
                });

        modelManager.downloadRemoteModelIfNeeded(sourceModel)
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void v) {
                        callback.onDownloadSuccess(false);
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        Log.v(TAG, "Download model error");
                    }
                });
    }

    /**
     * Requires buildTranslator to have run first. On failure the attached listener does nothing,
     * so onSuccessListener is not called and the caller gets no notice.
     */
    public void translate(String text, OnSuccessListener<String> onSuccessListener) {
        translator.translate(text)
                .addOnSuccessListener(onSuccessListener)
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                    }
                });
    }
}
