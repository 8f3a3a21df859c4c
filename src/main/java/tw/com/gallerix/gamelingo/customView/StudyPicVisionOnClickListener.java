/*
 * Click listener that toggles a view's alpha: exactly 1 becomes 0.1, and any other value, such as
 * 0.1 or 0.5, becomes 1, so repeated taps switch between faint and fully opaque.
 */
package tw.com.gallerix.gamelingo.customView;

import android.util.Log;
import android.view.View;

import tw.com.gallerix.gamelingo.activity.item.BaseItem;

public class StudyPicVisionOnClickListener extends VisionViewOnClickListener{

    private static String TAG = "StudyPicVisionOnClickListener";

    private BaseItem bi;

    public StudyPicVisionOnClickListener(BaseItem bi){
        this.bi = bi;
    }

    @Override
    public void onClick(View view) {
        Log.v(TAG, "onClick");
        if(view.getAlpha() == 1f){
            view.setAlpha(0.1f);
        }else{
            view.setAlpha(1f);
        }
    }
}
