/*
 * Abstract click-listener base that forces each subclass to supply its own onClick.
 */
package tw.com.gallerix.gamelingo.customView;

import android.view.View;

public abstract class VisionViewOnClickListener implements View.OnClickListener {

    private static String TAG = "VisionViewOnClickListener";

    @Override
    public abstract void onClick(View view);
}
