/*
 * Runs the study screen, which shows a screenshot, study overlays and an optional recorded video
 * clip. onCreate publishes the activity as a singleton and checks orientation. init builds the
 * study data and helpers only when the device already matches the orientation stored in
 * WindowData. The three segment selectors write the chosen study mode or translation type both to
 * the displayed study data and to local settings, then rebuild the overlays through
 * changeStudyMode. The surface callbacks create the MediaPlayer and then prepare it. Once
 * prepared, the clip is parked at its end so that rewind steps back from there. Every exit path
 * clears the study data and finishes the task's activities.
 */
package tw.com.gallerix.gamelingo.activity.study;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import co.ceryle.radiorealbutton.RadioRealButton;
import co.ceryle.radiorealbutton.RadioRealButtonGroup;

import java.io.IOException;
import java.util.ArrayList;

import tw.com.gallerix.gamelingo.R;
import tw.com.gallerix.gamelingo.WindowData;
import tw.com.gallerix.gamelingo.activity.GlobalApplication;
import tw.com.gallerix.gamelingo.activity.main.MainActivity;
import tw.com.gallerix.gamelingo.activity.type.StudyModePosition;
import tw.com.gallerix.gamelingo.activity.type.StudyType;
import tw.com.gallerix.gamelingo.activity.type.TransType;
import tw.com.gallerix.gamelingo.customView.floating.FloatingView;
import tw.com.gallerix.gamelingo.util.LocalDataHelper;

public class StudyActivity extends AppCompatActivity implements
        MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnVideoSizeChangedListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener,
        MediaPlayer.OnErrorListener,
        SurfaceHolder.Callback {

    private static String TAG = "StudyActivity";
    /**
     * Set to the live activity in onCreate. Before any onCreate, getInstance builds a bare
     * instance with new, which has no window or views.
     */
    private static StudyActivity mInstance;
    public View rootView;
    /**
     * Flipped on each tap of the study background and passed to StudyUIHelper.setButtonsHide.
     */
    public boolean isHideButtons=false;
    public View dictBackgroundView;
    public View dictView;
    public ImageButton dictSpeakerBtn;
    public TextView dictWordTV;
    public TextView dictTransTV;
    public RelativeLayout dictTransViewRL;
    public RelativeLayout dictViewRL;
    private ArrayList<View> visionViewList;

    public StudyUIHelper studyUIHelper;
    public View studyBackgroundView;
    public ImageView screenShotIV;
    public StudyHelper studyHelper;
    public SurfaceView screenRecordSV;
    public RelativeLayout studyActivityRelativeLayout;
    public MediaPlayer mediaPlayer;

    public ImageButton backButton;
    public ImageButton pauseButton;
    public ImageButton rewindButton;
    public ImageButton playButton;
    public ImageButton mainButton;

    public RadioRealButton videoRadioButton;

    public RadioRealButtonGroup studyModeSelector;
    public RadioRealButtonGroup textTransTypeSelector;
    public RadioRealButtonGroup picTransTypeSelector;

    /**
     * init sets this to -1 and passes it to setUIType. changeStudyMode uses 0 and rewind uses 1.
     * setCurrentStudyUIType lets other code record the type it applied.
     */
    private int currentStudyUIType;
    public String transRequestId;
    /**
     * True from onCreate until redirectToMain or onClickBackButton finishes the activity.
     */
    private boolean isCreated=false;
    public static StudyActivity getInstance(){
        if(mInstance==null)mInstance=new StudyActivity();
        return mInstance;
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any exception from orientation setup or init is printed and swallowed, so onCreate still
        // returns normally.
        try{
            // Assigned first so that getInstance returns this activity for the rest of onCreate,
            // including init.
            mInstance=this;
            isCreated=true;
            Log.v(TAG,"onCreate");
            setOrientationProcess();
            // Lays the content out under the system bars and hides navigation. The sticky
            // immersive flag makes bars swiped into view hide again on their own.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void setOrientationProcess(){
        int orientation=WindowData.getInstance().getCurrentOrientation();
        //check layout needed to re-layout or not
        if(GlobalApplication.getAppContext().getResources().getConfiguration().orientation ==orientation){
            init(false);
        }else if(orientation==Configuration.ORIENTATION_PORTRAIT){
            Log.v(TAG,"Portrait");
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            Log.v(TAG,"Landscape");
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }//set the value of WindowData
        // Runs after every branch, including the ones that only request a new orientation.
        WindowData.getInstance().setMetrics();

    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Log.v(TAG,"onSaveInstanceState");
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        Log.v(TAG,"onRestoreInstanceState");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.v(TAG,"onDestroy");
        // Releasing frees the player's native resources. Nulling it makes prepareMedia skip this
        // player, and lets initMediaPlayer build a fresh one.
        if (mediaPlayer!=null) {
            mediaPlayer.release();
            mediaPlayer=null;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Log.v(TAG,"onRestart");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.v(TAG,"onStop");
    }



    @Override
    protected void onPause() {
        super.onPause();
        Log.v(TAG,"onPause");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.v(TAG,"onResume");
    }



    /**
     * With skipViews true, only the study data and helpers are rebuilt, with no layout, view
     * setup, listeners or internet check. screenRecordSV and the selectors are read here but never
     * assigned in this file, so the steps after initViews depend on it having set them.
     */
    public void init(boolean skipViews){
        Log.v(TAG,"init");
        if(!skipViews)setContentView(R.layout.activity_study);

        //study data prepare
        StudyDataHelper studyDataHelper=new StudyDataHelper();
        // Video starts disabled for each new study session.
        studyDataHelper.setVideoEnabled(false);

        StudyData currentDisplayingStudyData =new StudyData();

        currentDisplayingStudyData.setCurrentPackageName(new LocalDataHelper(GlobalApplication.getAppContext()).getCurrentPackageName());

        studyDataHelper.setCurrentDisplayingStudyData(currentDisplayingStudyData);
        // Chooses a starting study type for the new data before any UI helper reads it.
        studyDataHelper.setProperDefaultStudyTypeProcess(currentDisplayingStudyData);
        studyUIHelper =new StudyUIHelper(this);
        studyHelper =new StudyHelper();
        if(!skipViews)studyUIHelper.initViews();

        // Loads the screenshot image for the current study data. This runs even when skipViews is
        // true.
        studyHelper.setImageToScreenshot(currentDisplayingStudyData);

        this.currentStudyUIType=-1;
        if(!skipViews) {
            studyUIHelper.setUIType(currentStudyUIType);
            // The callback must be added before the surface is created. A holder whose surface
            // already exists does not replay surfaceCreated, so the player would never be built.
            screenRecordSV.getHolder().addCallback(this);
            setSegmentGroupsListener();
            MainActivity.getInstance().getInternetHelper().checkInternetAndShowToast(this);
        }
    }

    public void redirectToMain(){
        Log.v(TAG,"redirectToMain");
        startActivity(new Intent(this, MainActivity.class));
        // Clears the study data after main is started but before this task's activities are
        // finished.
        clearDataProcess();
        isCreated=false;
        this.finishAffinity();
    }




    /**
     * Builds the player only once and routes every player callback to this activity. No data
     * source is set here; prepareMedia sets it later, from surfaceChanged.
     */
    private void initMediaPlayer(){
        if (mediaPlayer==null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setScreenOnWhilePlaying(true);
            mediaPlayer.setOnBufferingUpdateListener(this);
            mediaPlayer.setOnVideoSizeChangedListener(this);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnSeekCompleteListener(this);
            mediaPlayer.setOnErrorListener(this);
        }


    }


    /**
     * Needs the three selectors to be non-null, so it is called only after initViews.
     */
    public void setSegmentGroupsListener(){
        studyModeSelector.setOnClickedButtonListener(getStudyModeOnClickListener());
        textTransTypeSelector.setOnClickedButtonListener(getTextTransTypeOnClickListener());
        picTransTypeSelector.setOnClickedButtonListener(getPicTransTypeOnClickListener());
    }


    /**
     * Maps the clicked position through StudyModePosition to video, text or pic. A position
     * matching none of these changes nothing, but the overlays are still rebuilt.
     */
    private RadioRealButtonGroup.OnClickedButtonListener getStudyModeOnClickListener(){
        return new RadioRealButtonGroup.OnClickedButtonListener(){
            @Override
            public void onClickedButton(RadioRealButton radioRealButton, int i) {
                Log.v(TAG,"onClickedButton getStudyModeOnClickListener:"+i);
                LocalDataHelper localDataHelper=new LocalDataHelper(GlobalApplication.getAppContext());
                StudyDataHelper studyDataHelper=new StudyDataHelper();
                if (i== StudyModePosition.getVideo())
                {
                    // Each branch updates the displayed study data for this session and persists
                    // the choice in local settings, so both stay in step.
                    studyDataHelper.setCurrentStudyType(StudyType.video,studyDataHelper.getCurrentDisplayingStudyData());
                    localDataHelper.setCurrentStudyType(StudyType.video);
                }
                else if (i==StudyModePosition.getText()) {
                    studyDataHelper.setCurrentStudyType(StudyType.text,studyDataHelper.getCurrentDisplayingStudyData());
                    localDataHelper.setCurrentStudyType(StudyType.text);
                }
                else if (i==StudyModePosition.getPic())
                {
                    studyDataHelper.setCurrentStudyType(StudyType.pic,studyDataHelper.getCurrentDisplayingStudyData());
                    localDataHelper.setCurrentStudyType(StudyType.pic);
                }
                changeStudyMode();

            }
        };
    }
    /**
     * Text positions map as 0 to word, 1 to line and 2 to block. Any other position only triggers
     * the rebuild.
     */
    private RadioRealButtonGroup.OnClickedButtonListener getTextTransTypeOnClickListener(){
        return new RadioRealButtonGroup.OnClickedButtonListener(){
            @Override
            public void onClickedButton(RadioRealButton radioRealButton, int i) {
                Log.v(TAG,"onClickedButton getTextTransTypeOnClickListener");
                StudyDataHelper studyDataHelper=new StudyDataHelper();
                LocalDataHelper localDataHelper=new LocalDataHelper(GlobalApplication.getAppContext());
                if (i== 0)
                {
                    studyDataHelper.setCurrentTransType(TransType.word,studyDataHelper.getCurrentDisplayingStudyData());
                    localDataHelper.setCurrentTextTransType(TransType.word);
                }
                else if (i==1) {
                    studyDataHelper.setCurrentTransType(TransType.line,studyDataHelper.getCurrentDisplayingStudyData());
                    localDataHelper.setCurrentTextTransType(TransType.line);
                }
                else if (i==2)
                {
                    studyDataHelper.setCurrentTransType(TransType.block,studyDataHelper.getCurrentDisplayingStudyData());
                    localDataHelper.setCurrentTextTransType(TransType.block);
                }
                changeStudyMode();
            }
        };
    }

    /**
     * Picture positions offer only line (0) and block (1). There is no word level here, unlike the
     * text selector.
     */
    private RadioRealButtonGroup.OnClickedButtonListener getPicTransTypeOnClickListener(){
        return new RadioRealButtonGroup.OnClickedButtonListener(){
            @Override
            public void onClickedButton(RadioRealButton radioRealButton, int i) {
                Log.v(TAG,"onClickedButton getPicTransTypeOnClickListener");
                StudyDataHelper studyDataHelper=new StudyDataHelper();
                LocalDataHelper localDataHelper=new LocalDataHelper(GlobalApplication.getAppContext());
                if (i== 0)
                {
                    studyDataHelper.setCurrentTransType(TransType.line,studyDataHelper.getCurrentDisplayingStudyData());
                    localDataHelper.setCurrentPicTransType(TransType.line);
                }
                else if (i==1) {
                    studyDataHelper.setCurrentTransType(TransType.block,studyDataHelper.getCurrentDisplayingStudyData());
                    localDataHelper.setCurrentPicTransType(TransType.block);
                }
                changeStudyMode();
            }
        };
    }

    /**
     * Old vision views are removed before the mode is re-initialised, so views from the previous
     * mode do not remain on screen. The UI type is then reset to 0.
     */
    public void changeStudyMode(){
        Log.v(TAG,"onPositionChangedInSegmentGroup");
        studyUIHelper.removeAllVisionView();
        studyHelper.initMode();
        studyUIHelper.setUIType(0);
    }

    public ArrayList<View> getVisionViewList(){
        // Created on first use, so callers never get null and all of them share one list.
        if(visionViewList==null)visionViewList=new ArrayList<>();
        return visionViewList;


    }


    /**
     * Prepares only when a player exists and video is enabled in the user settings. The player is
     * reset first, since MediaPlayer accepts setDataSource only before any data source is set, so
     * a new or changed surface gets the video again; every exception here is printed and ignored.
     */
    private void prepareMedia(){
        try {
            if(mediaPlayer!=null && MainActivity.getInstance().userSetting.isEnableVideo()){
                Log.v(TAG,"getCurrentVideoPath:"+ WindowData.getInstance().getCurrentVideoPath());
                mediaPlayer.reset();
                mediaPlayer.setDataSource(WindowData.getInstance().getCurrentVideoPath());
                Log.v(TAG,"mediaPlayer prepare start");
                // prepareAsync returns before preparation ends. onPrepared runs later and moves
                // playback to the end of the clip.
                mediaPlayer.prepareAsync();
                Log.v(TAG,"mediaPlayer prepared");
                mediaPlayer.setDisplay(screenRecordSV.getHolder());

            }
        } catch (IOException e) {
            e.printStackTrace();
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Example: at 5200 ms the target is 2200 ms. Right after onPrepared has parked a 60000 ms clip
     * at its end, the first rewind targets 57000 ms and playback starts from there.
     */
    public void onClickRewindButton(View view){
        Log.v(TAG,"onClickRewindButton");
        //go back 3sec
        try{
            pauseButton.setVisibility(View.VISIBLE);
            playButton.setVisibility(View.INVISIBLE);
            int currentPosition=mediaPlayer.getCurrentPosition();
            int targetPosition=currentPosition-3000;
            Log.v(TAG,"currentPosition:"+currentPosition);
            Log.v(TAG,"targetPosition:"+targetPosition);
            mediaPlayer.seekTo(targetPosition);
            studyUIHelper.setUIType(1);
            startVideo();
        }catch (Exception e){
            // Any failure, including a missing player, is printed and ignored.
            e.printStackTrace();
        }
    }

    /**
     * Requires mediaPlayer to exist, since this handler has no null check or catch, unlike
     * onClickRewindButton.
     */
    public void onClickPauseButton(View view){
        mediaPlayer.pause();
        pauseButton.setVisibility(View.INVISIBLE);
        playButton.setVisibility(View.VISIBLE);
    }
    /**
     * Same requirement as the pause handler. The pause button is shown while playing and the play
     * button while paused.
     */
    public void onClickPlayButton(View view){
        pauseButton.setVisibility(View.VISIBLE);
        playButton.setVisibility(View.INVISIBLE);
        mediaPlayer.start();

    }
    /**
     * Shows the floating view again and asks MainActivity to relaunch the game before clearing
     * study data and finishing the task.
     */
    public void onClickBackButton(View view){
        Log.v(TAG,"onClickBackButton");
        FloatingView.getInstance().setVisible();
        MainActivity.getInstance().launchGameProcess(true);
        clearDataProcess();
        isCreated=false;
        this.finishAffinity();
    }

    public void clearDataProcess(){
        StudyDataHelper studyDataHelper=new StudyDataHelper();
        studyDataHelper.removeStudyData();
    }


    /**
     * Unlike redirectToMain, this also removes the vision views, and it starts MainActivity after
     * finishAffinity rather than before.
     */
    public void onClickMainButton(View view){
        Log.v(TAG,"onClickMainButton");
        clearDataProcess();
        studyUIHelper.removeAllVisionView();
        finishAffinity();
        Log.v(TAG,"start MyService");
        startActivity(new Intent(this, MainActivity.class));
    }

    /**
     * A tap on the dimmed backdrop hides the dictionary panel.
     */
    public void onClickDictBackground(View view){
        Log.v(TAG,"onClickDictBackground");
        dictBackgroundView.setVisibility(View.INVISIBLE);
    }

    public void onClickStudyBackground(View view){
        Log.v(TAG,"onClickStudyBackground");
        // Taps that arrive before init has built the UI helper are ignored.
        if(this.studyUIHelper!=null){
            isHideButtons=!isHideButtons;
            studyUIHelper.setButtonsHide(isHideButtons);
        }

    }


    /**
     * Reads the mode from the current displayed study data through a fresh helper.
     */
    public int getCurrentStudyMode(){
        StudyDataHelper studyDataHelper=new StudyDataHelper();
        return studyDataHelper.getCurrentStudyMode(studyDataHelper.getCurrentDisplayingStudyData());
    }

    public void setCurrentStudyUIType(int currentStudyUIType){
        this.currentStudyUIType=currentStudyUIType;
    }

    public int getCurrentStudyUIType(){
        return currentStudyUIType;
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean result = true;
        //consume the back key; other keys are not handled
        if((keyCode==KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount()==0))
        {
            Log.d(TAG, "onKeyDown Called");
            result = true;
        }
        else
        {
            result = false;
        }
        return result;
    }

    //****************************
    //video process
    //**************************
    private void seekToVideoEnd(){
        // getDuration is in milliseconds. Seeking to it parks playback on the final frame until
        // the user rewinds.
        int videoTime= mediaPlayer.getDuration();
        mediaPlayer.seekTo(videoTime);
    }
    private void startVideo(){
        mediaPlayer.start();
    }
    private void pauseVideo(){
        mediaPlayer.pause();
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        Log.v(TAG,"onBufferingUpdate");
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        Log.v(TAG,"onCompletion");
        // Both buttons are hidden at the end of the clip. Rewind is the way back, and it shows the
        // pause button again.
        pauseButton.setVisibility(View.INVISIBLE);
        playButton.setVisibility(View.INVISIBLE);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Log.v(TAG,"onError");
        // Returning false means the error is not treated as handled, so MediaPlayer then calls
        // onCompletion, which hides the play and pause buttons.
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        Log.v(TAG,"onPrepared");
        seekToVideoEnd();
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        Log.v(TAG,"onSeekComplete");
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        Log.v(TAG,"onVideoSizeChanged");
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Log.v(TAG,"surfaceCreated");
        // Only builds the player. Preparation waits for surfaceChanged, which the holder calls at
        // least once after creation.
        initMediaPlayer();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Log.v(TAG,"surfaceChanged");
        // Prepares only when recording is on in MainActivity. prepareMedia also requires video to
        // be enabled in the user settings.
        if(MainActivity.getInstance().isTurnOnRecord)prepareMedia();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Log.v(TAG,"surfaceDestroyed");
    }


    /**
     * This and the other two dictionary link handlers below only log the click.
     */
    public void onClickDictLinkTransBtn(View view){
        Log.v(TAG,"onClickDictLinkTransBtn");
    }

    public void onClickDictLinkGoogleBtn(View view){
        Log.v(TAG,"onClickDictLinkGoogleBtn");
    }

    public void onClickDictLinkWikiBtn(View view){
        Log.v(TAG,"onClickDictLinkWikiBtn");
    }

}
