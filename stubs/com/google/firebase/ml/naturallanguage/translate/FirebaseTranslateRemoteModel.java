// Stand-in for Firebase ML Kit's FirebaseTranslateRemoteModel (not served): one language's model.
package com.google.firebase.ml.naturallanguage.translate;

import com.google.firebase.ml.common.modeldownload.FirebaseModelDownloadConditions;

public class FirebaseTranslateRemoteModel {
    private final int language;

    FirebaseTranslateRemoteModel(int language) {
        this.language = language;
    }

    public int getLanguage() {
        return language;
    }

    /**
     * Gives the language's number as text, whereas ML Kit gives the language's tag, such as "en".
     */
    public String getLanguageCode() {
        return String.valueOf(language);
    }

    public static class Builder {
        private final int language;

        public Builder(int language) {
            this.language = language;
        }

        public Builder setDownloadConditions(FirebaseModelDownloadConditions conditions) {
            return this;
        }

        public FirebaseTranslateRemoteModel build() {
            return new FirebaseTranslateRemoteModel(language);
        }
    }
}
