package tw.com.gallerix.gamelingo.util;

/**
 * Receives the asynchronous results of FirebaseTranslateUtil's model-availability check and its
 * two model downloads.
 */
public interface FirebaseTranslateCallback {
    void onAvailable();
    void onUnavailable();
    void onDownloadSuccess(boolean isTarget);
}
