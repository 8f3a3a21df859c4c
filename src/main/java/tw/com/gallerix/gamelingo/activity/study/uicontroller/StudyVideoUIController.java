/*
 * Sets up StudyActivity's views for video study, as a StudyUIController subclass whose hooks the
 * base class calls. setUITypeToAfterInit shows the still screenshot and the back, main and rewind
 * buttons, then picks the play button state from the media player. setUITypeToAfterRewind swaps
 * the screenshot for the recording surface with pause showing, and setUITypeToAfterPause swaps
 * them back with play showing. All state lives in the shared studyActivity fields, so each method
 * only toggles visibility and clickability. The text, vision and translation hooks return null or
 * empty strings, or do nothing, in this mode.
 */
package tw.com.gallerix.gamelingo.activity.study.uicontroller;

import android.graphics.Rect;
import android.util.Log;
import android.view.View;

import tw.com.gallerix.gamelingo.activity.item.BaseItem;
import tw.com.gallerix.gamelingo.activity.study.StudyActivity;
import tw.com.gallerix.gamelingo.activity.type.StudyModePosition;
import tw.com.gallerix.gamelingo.customView.VisionViewOnClickListener;
import tw.com.gallerix.gamelingo.item.response.TransResponseItem;

public class StudyVideoUIController extends StudyUIController {
    private static String TAG = StudyVideoUIController.class.getSimpleName();

    public StudyVideoUIController(StudyActivity studyActivity) {
        super(studyActivity);
    }

    @Override
    protected void setStudySegmentGroups(){
        Log.v(TAG,"setStudySegmentGroups");
        // Shows the mode selector on its video segment and hides both translation-type selectors,
        // since neither translation-type choice is offered in video mode.
        studyActivity.studyModeSelector.setVisibility(View.VISIBLE);
        studyActivity.studyModeSelector.setPosition(StudyModePosition.getVideo(),false);
        // Resets the text selector to its first segment before hiding it, so it sits at position 0
        // when another mode shows it again.
        studyActivity.textTransTypeSelector.setPosition(0,false);
        studyActivity.textTransTypeSelector.setVisibility(View.INVISIBLE);
        studyActivity.picTransTypeSelector.setVisibility(View.INVISIBLE);

    }

    @Override
    protected String getTranslatedText(BaseItem baseItem){
        return null;
    }
    @Override
    protected String getCleanedSourceText(BaseItem baseItem){
        return null;
    }
    @Override
    public View createVisionViewFromRect(Rect rect, BaseItem baseItem){
        return null;
    }
    @Override
    protected View initDictLinkView(String dictUrl){
        return null;
    }

    @Override
    protected VisionViewOnClickListener getVisionViewOnClickListener(BaseItem baseItem){
        return null;
    }
    @Override
    public void onTransCallbackResponseItem(BaseItem baseItem, TransResponseItem transResponseItem){}
    @Override
    protected String getPageItemUid(BaseItem baseItem)throws Exception {
        return "";
    }

    @Override
    protected String getBlockItemUid(BaseItem baseItem)throws Exception {
        return "";
    }

    @Override
    protected String getLineItemUid(BaseItem baseItem)throws Exception {
        return "";
    }
    @Override
    public Rect getRectFromBaseItem(BaseItem baseItem){
        return null;
    }
    @Override
    public void setUITypeToTranslatingFromServer() throws Exception {

    }

    @Override
    public void setUITypeToTranslatedFromServer() throws Exception {

    }

    @Override
    public void setUITypeToAfterGetEditorTranslatedPage() throws Exception {

        // Makes the mode selector and the picture type selector respond to taps again once the
        // editor's translated page has arrived.
        studyActivity.studyModeSelector.setClickable(true);
        studyActivity.picTransTypeSelector.setClickable(true);
    }

    @Override
    public void setUITypeToAfterInit() {
        Log.v(TAG,"setUITypeToAfterInit");
        showView(studyActivity.screenShotIV);
        showView(studyActivity.studyBackgroundView);
        // Runs the segment setup as part of init, so the selectors match video mode before the
        // buttons appear.
        setStudySegmentGroups();
        showView(studyActivity.backButton);
        showView(studyActivity.mainButton);
        showView(studyActivity.rewindButton);

        // A null media player means nothing can be played, so play and pause both stay hidden.
        if (studyActivity.mediaPlayer != null) {
            int duration = studyActivity.mediaPlayer.getDuration();
            int currentPosition = studyActivity.mediaPlayer.getCurrentPosition(); //毫秒


            Log.v(TAG,"duration:" + duration);
            Log.v(TAG,"currentPosition:" + currentPosition);


            // Treats playback within 500 ms of the end as finished. With duration 60000 and
            // position 59700 the gap is 300, so neither button shows. At position 30000 the gap is
            // 30000, so the play button appears.
            int diff = Math.abs(duration - currentPosition);
            if(diff <= 500) {
                hideView(studyActivity.pauseButton);
                hideView(studyActivity.playButton);
            } else {
                hideView(studyActivity.pauseButton);
                showView(studyActivity.playButton);
            }
        } else {
            hideView(studyActivity.pauseButton);
            hideView(studyActivity.playButton);
        }
    }

    @Override
    public void setUITypeToAfterRewind() {
        Log.v(TAG,"setUITypeToAfterRewind");
        // Shows the live recording surface instead of the still image while playback runs, and
        // offers pause in place of play.
        showView(studyActivity.screenRecordSV);
        hideView(studyActivity.screenShotIV);
        showView(studyActivity.rewindButton);
        showView(studyActivity.pauseButton);
        hideView(studyActivity.playButton);
    }

    @Override
    public void setUITypeToAfterPause() {
        // Returns to the still screenshot, hides the recording surface and offers play to resume.
        showView(studyActivity.screenShotIV);
        hideView(studyActivity.screenRecordSV);
        showView(studyActivity.rewindButton);
        hideView(studyActivity.pauseButton);
        showView(studyActivity.playButton);
    }


    @Override
    public void setUITypeToHideButtons(boolean isAfterProcessing)throws Exception{
        // Delegates to the inherited video-mode helper and passes the flag through unchanged.
        setVideoModeToHideButtons(isAfterProcessing);
    }

}
