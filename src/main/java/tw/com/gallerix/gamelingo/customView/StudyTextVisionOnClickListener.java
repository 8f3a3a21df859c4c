/*
 * Click handler that opens the dictionary for its stored item through the StudyActivity singleton,
 * first adding the dictionary background and then popping the dictionary view.
 */
package tw.com.gallerix.gamelingo.customView;

import android.util.Log;
import android.view.View;

import tw.com.gallerix.gamelingo.activity.item.BaseItem;
import tw.com.gallerix.gamelingo.activity.study.StudyActivity;

public class StudyTextVisionOnClickListener extends VisionViewOnClickListener{

    private static String TAG = "WordViewOnClickListener";

    private BaseItem bi;

    public StudyTextVisionOnClickListener(BaseItem bi){
        this.bi = bi;
    }

    @Override
    public void onClick(View view) {
        Log.v(TAG, "onClick");
        // Both calls dereference StudyActivity.getInstance() directly, so the study activity must
        // exist when the click arrives.
        StudyActivity.getInstance().studyUIHelper.addDictBackgroundView();
        StudyActivity.getInstance().studyUIHelper.popDictView(bi);
    }

}
