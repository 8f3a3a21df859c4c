/*
 * Keeps one process-wide WindowManager, created lazily from the application context on the first
 * getInstance call, and re-lays out overlay views already added to it with new layout parameters.
 */
package tw.com.gallerix.gamelingo;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;

/**
 * Moves the floating overlays through the WindowManager.
 */
public class FloatingManager {
    private static FloatingManager mInstance;
    private WindowManager mWindowManager;

    private FloatingManager(Context context) {
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    public static FloatingManager getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new FloatingManager(context.getApplicationContext());
        }
        return mInstance;
    }

    public void updateView(View view, WindowManager.LayoutParams params) {
        // The view must already be attached through this WindowManager; otherwise updateViewLayout
        // throws IllegalArgumentException.
        mWindowManager.updateViewLayout(view, params);
    }
}
