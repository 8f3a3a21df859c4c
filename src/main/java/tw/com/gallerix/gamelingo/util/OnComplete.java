/*
 * Callback for an update check; its argument says whether the update is forced.
 */
package tw.com.gallerix.gamelingo.util;

public interface OnComplete {
    public void onGetUpdatedVersionComplete(boolean forceUpdate);
}
