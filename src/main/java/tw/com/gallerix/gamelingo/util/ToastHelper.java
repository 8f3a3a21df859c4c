/*
 * Provides a static show method taking a string resource id; calling it has no effect.
 */
package tw.com.gallerix.gamelingo.util;

public class ToastHelper {

    public static void show(int msgResId) {
    }
}
