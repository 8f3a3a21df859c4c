/*
 * Binds the study screen's views and stacks them by elevation, places overlay views over
 * screenshots, and runs a dictionary popup that translates a tapped item and can read it aloud.
 * Translation goes either to the cloud service through Volley or to Firebase, and both answers end
 * in initOnTransCallbackResponseItem, which stores the result on the item and then hands it to the
 * subclass's onTransCallbackResponseItem. State is shared through StudyActivity fields written
 * here, such as the dict text views, dictViewRL and transRequestId, plus one TextToSpeech engine
 * per popup. initViews must run before any UI-state or hide method, because those read the view
 * fields it fills; subclasses supply each mode's geometry, text, ids and button states.
 */
package tw.com.gallerix.gamelingo.activity.study.uicontroller;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;


import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;

import org.json.JSONException;

import taobe.tec.jcc.JChineseConvertor;

import tw.com.gallerix.gamelingo.MyService;
import tw.com.gallerix.gamelingo.R;
import tw.com.gallerix.gamelingo.WindowData;
import tw.com.gallerix.gamelingo.activity.GlobalApplication;
import tw.com.gallerix.gamelingo.activity.item.BaseItem;
import tw.com.gallerix.gamelingo.activity.main.MainActivity;
import tw.com.gallerix.gamelingo.activity.study.StudyActivity;
import tw.com.gallerix.gamelingo.activity.study.StudyDataHelper;
import tw.com.gallerix.gamelingo.activity.type.LearnLangId;
import tw.com.gallerix.gamelingo.activity.type.ZType;
import tw.com.gallerix.gamelingo.config.Config;
import tw.com.gallerix.gamelingo.customView.VisionViewOnClickListener;
import tw.com.gallerix.gamelingo.item.response.TransResponseItem;
import tw.com.gallerix.gamelingo.util.LanguageUtil;
import tw.com.gallerix.gamelingo.util.TranslateUtil;

/**
 * Subclasses fill in the per-mode parts: the rectangle and overlay view for an item, the cleaned
 * source text and uids sent with a request, the dictionary link view, and what each UI state
 * shows. This class is also the TextToSpeech init listener for the engine it creates.
 */
public abstract class StudyUIController implements TextToSpeech.OnInitListener{
    private static String TAG = "StudyUIController";
    /**
     * Every method reads this without a null check, so none may run after destroy() has cleared
     * it.
     */
    protected StudyActivity studyActivity;
    /**
     * A new engine is made for each popup in initDictTransView and released by dismissProcess,
     * which sets it back to null.
     */
    private TextToSpeech mSpeech;

    public StudyUIController(StudyActivity studyActivity){
        this.studyActivity = studyActivity;
    }

    public void destroy() {
        this.studyActivity = null;
    }

    /**
     * Looks up every view into the activity's fields and then sets elevations so they stack from
     * highest down: dictionary background, then selectors and buttons, then overlay views added by
     * addVisionView, then the study background, with the screenshot and screen-record views
     * lowest.
     */
    public void initViews() throws Exception {
        StudyDataHelper studyDataHelper = new StudyDataHelper();

        studyActivity.studyActivityRelativeLayout = studyActivity.findViewById(R.id.study_activity_rl);
        studyActivity.rootView = studyActivity.findViewById(android.R.id.content);
        studyActivity.dictBackgroundView = studyActivity.findViewById(R.id.dictBackgroundView);
        studyActivity.studyBackgroundView = studyActivity.findViewById(R.id.studyBackgroundView);

        studyActivity.screenShotIV = studyActivity.findViewById(R.id.screenShotIV);
        studyActivity.screenRecordSV = studyActivity.findViewById(R.id.screenRecordSV);

        studyActivity.rewindButton = studyActivity.findViewById(R.id.study_rewind_btn);
        studyActivity.pauseButton =  studyActivity.findViewById(R.id.study_pause_btn);
        studyActivity.playButton = studyActivity.findViewById(R.id.study_play_btn);
        studyActivity.backButton =  studyActivity.findViewById(R.id.study_back_btn);
        studyActivity.mainButton =  studyActivity.findViewById(R.id.study_main_btn);

        // The video-enabled build uses a different mode-selector view; both are stored in the same
        // field, so later code does not need to know which one is in use.
        if(studyDataHelper.isVideoEnabled()){
            studyActivity.studyModeSelector = studyActivity.findViewById(R.id.study_mode_video_sb);
        }
        else{
            studyActivity.studyModeSelector = studyActivity.findViewById(R.id.study_mode_sb);
        }
        studyActivity.textTransTypeSelector = studyActivity.findViewById(R.id.text_trans_type_sb);
        studyActivity.picTransTypeSelector = studyActivity.findViewById(R.id.pic_trans_type_sb);
        studyActivity.videoRadioButton = studyActivity.findViewById(R.id.videoRadioButton);

        studyActivity.dictBackgroundView.setElevation(ZType.highestLevel);
        studyActivity.studyBackgroundView.setElevation(ZType.lowLevel);
        studyActivity.screenShotIV.setElevation(ZType.lowestLevel);
        // Elevation alone does not reorder children that share a level; bringToFront also moves
        // the screenshot to the end of its parent's child list, ahead of the record view it shares
        // the lowest level with.
        studyActivity.screenShotIV.bringToFront();
        studyActivity.screenRecordSV.setElevation(ZType.lowestLevel);
        studyActivity.studyModeSelector.setElevation(ZType.highLevel);
        studyActivity.textTransTypeSelector.setElevation(ZType.highLevel);
        studyActivity.picTransTypeSelector.setElevation(ZType.highLevel);
        studyActivity.rewindButton.setElevation(ZType.highLevel);
        studyActivity.pauseButton.setElevation(ZType.highLevel);
        studyActivity.playButton.setElevation(ZType.highLevel);
        studyActivity.backButton.setElevation(ZType.highLevel);
        studyActivity.mainButton.setElevation(ZType.highLevel);
    }

    public void setUITypeToBeforeInit() throws Exception {
        Log.v(TAG, "beforeInit");
        // INVISIBLE keeps the buttons' layout space, so views positioned relative to them do not
        // shift when they come back.
        hideView(studyActivity.rewindButton);
        hideView(studyActivity.playButton);
        hideView(studyActivity.pauseButton);
    }

    public abstract void setUITypeToTranslatedFromServer()throws Exception;

    public abstract void setUITypeToAfterInit()throws Exception;

    public abstract void setUITypeToAfterGetEditorTranslatedPage()throws Exception;

    public abstract void setUITypeToAfterRewind()throws Exception;

    public abstract void setUITypeToAfterPause()throws Exception;

    public abstract void setUITypeToTranslatingFromServer()throws Exception;

    /**
     * Stores the translation on the item and marks it translated before the request-id check, so a
     * late answer to an older request is still kept on its item and no second request is made for
     * it, even though the screen is not updated for it.
     */
    public void initOnTransCallbackResponseItem(TransResponseItem tri, BaseItem bi) throws Exception{
        if (tri != null) {
            bi.setTranslatedText(tri.getTranslationText());
            bi.setTranslated(true);
            Log.v(TAG, "tri.getRefinedText()1:" + tri.getRefinedText());
            Log.v(TAG, "tri.getTranslationText()1:" + tri.getTranslationText());
            // The literal string "null" is treated like a missing refined text, so the existing
            // source text is kept in that case as well.
            if (tri.getRefinedText() != null && !tri.getRefinedText().equals("") && !tri.getRefinedText().equals("null")) {
                Log.v(TAG, "tri.getRefinedText():"+tri.getRefinedText());
                bi.setSrcText(tri.getRefinedText());
            }
            // Only responses to the current request (or without a request id) update the view
            if(tri.getRequestId() == null || tri.getRequestId().equalsIgnoreCase(studyActivity.transRequestId)){
                onTransCallbackResponseItem(bi, tri);
            }
        }
    }

    public abstract void onTransCallbackResponseItem(BaseItem bi, TransResponseItem tri) throws Exception;

    /**
     * The view's current left, top, width and height become the new layout params, so it must
     * already have the size and position it should keep when added; the view is also recorded in
     * the activity's list.
     */
    public void addVisionView(View view) throws Exception{
        RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(view.getWidth(), view.getHeight());
        rp.leftMargin = view.getLeft();
        rp.topMargin = view.getTop();
        Log.v(TAG, "getLeft:"+view.getLeft()+" getTop:"+view.getTop());
        view.setElevation(ZType.middleLevel);
        view.invalidate();
        studyActivity.studyActivityRelativeLayout.addView(view, rp);
        studyActivity.studyActivityRelativeLayout.invalidate();
        studyActivity.getVisionViewList().add(view);
    }

    /**
     * Same placement as addVisionView, but the view goes into the floating view held by the
     * running service instead of the activity layout. It is still added to the activity's list, so
     * that list can hold views from both hosts.
     */
    public void addVisionViewToFloatingRTT(View view) throws Exception{
            RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(view.getWidth(), view.getHeight());
            rp.leftMargin = view.getLeft();
            rp.topMargin = view.getTop();
            Log.v(TAG, "getLeft:" + view.getLeft() + " getTop:" + view.getTop());
            view.setElevation(ZType.middleLevel);
            view.bringToFront();
            view.invalidate();
            MyService myService = MyService.getInstance();
            myService.mFloatingRTTView.addVisionView(view, rp);
            studyActivity.getVisionViewList().add(view);
    }

    protected abstract void setStudySegmentGroups();

    public abstract Rect getRectFromBaseItem(BaseItem baseItem);

    public abstract View createVisionViewFromRect(Rect r, BaseItem bi) throws Exception;

    protected abstract String getCleanedSourceText(BaseItem bi) throws Exception;

    protected abstract String getPageItemUid(BaseItem bi) throws Exception;

    protected abstract String getBlockItemUid(BaseItem bi) throws Exception;

    protected abstract String getLineItemUid(BaseItem bi) throws Exception;

    protected abstract String getTranslatedText(BaseItem bi) throws Exception;

    /**
     * Horizontal inset for the dictionary popup: 20 in portrait, 340 in any other orientation. On
     * a 1080-wide portrait screen the popup is 1080 - 2*20 = 1040 wide; on a 2340-wide landscape
     * screen it is 2340 - 2*340 = 1660.
     */
    private int getPopupWindowMargin(){
        int margin = 340;
        if(WindowData.getInstance().getCurrentOrientation() == Configuration.ORIENTATION_PORTRAIT){
            margin = 20;
        }
        return margin;
    }

    /**
     * Order matters. initDictView creates dictViewRL, which the popup fills. initDictTransView
     * creates the text views that a translated item updates at once through
     * getDictTransFromServer, which also sets the item's source text that the link view uses.
     * Any exception is only logged, and the popup is then not shown.
     */
    public void popDictView(BaseItem bi) throws Exception {
        try {
            initDictView();
            View dictTransView = initDictTransView(bi);
            getDictTransFromServer(bi);
            View dictLinkView = initDictLinkView(bi.getSrcText());
            PopupWindow pw = addDictViewToPopupWindow(dictTransView, dictLinkView);
            // Shown relative to the activity's content view, with the x offset taken from the same
            // margin used for the width, so the popup sits in the middle horizontally, starting at
            // the top.
            pw.showAtLocation(this.studyActivity.rootView, Gravity.NO_GRAVITY, getPopupWindowMargin(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void showView(View view){
        view.setVisibility(View.VISIBLE);
    }

    protected void hideView(View view){
        view.setVisibility(View.INVISIBLE);
    }

    protected void selectView(View view){
    }

    protected void deselectView(View view){
    }

    protected void enableView(View view){
    }

    protected void disableView(View view){
    }

    /**
     * Each subclass decides which of the mode-specific hide methods below it calls.
     */
    public void setButtonsHide(boolean hide) throws Exception{
        setUITypeToHideButtons(hide);
    }

    private View getDictView() throws Exception{
        return studyActivity.dictViewRL;
    }

    /**
     * dictView and dictViewRL are two separate inflations of the same layout. Only dictViewRL gets
     * the popup's children and becomes its content; dictView only receives a click listener that
     * logs.
     */
    private void initDictView()throws Exception{
        LayoutInflater inflater = (LayoutInflater) studyActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        studyActivity.dictView = inflater.inflate(R.layout.dictview_layout, null);
        studyActivity.dictViewRL = (RelativeLayout)inflater.inflate(R.layout.dictview_layout, null);
        studyActivity.dictView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.v(TAG, "onClick");
            }
        });
    }

    private View initDictTransView(final BaseItem bi) throws Exception {
        // The engine starts up asynchronously and reports through onInit; the speaker button reads
        // this field when clicked, so it speaks with whichever engine the latest popup created.
        mSpeech = new TextToSpeech(this.studyActivity, this);
        LayoutInflater inflater = (LayoutInflater) this.studyActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ScrollView sv = (ScrollView) inflater.inflate(R.layout.dict_trans_view_layout, null);

        // A generated id is needed because addDictViewToPopupWindow anchors the link view BELOW
        // and ALIGN_LEFT of this view by its id; without a real id those rules would have no view
        // to refer to.
        sv.setId(ScrollView.generateViewId()); //API Level >= 17

        studyActivity.dictSpeakerBtn = sv.findViewById(R.id.dictSpeakerBtn);
        studyActivity.dictSpeakerBtn.setColorFilter(Color.RED);
        studyActivity.dictWordTV = sv.findViewById(R.id.dictWordTV);
        studyActivity.dictTransTV = sv.findViewById(R.id.dictTransTV);
        Log.v(TAG, "bi.getSrcText()1:"+bi.getSrcText());
        studyActivity.dictWordTV.setText(bi.getSrcText());
        // Placeholder shown until a translation arrives through the subclass callback; if the
        // request fails it stays as is.
        studyActivity.dictTransTV.setText("...");

        studyActivity.dictSpeakerBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.v(TAG, "onClickSpeakerBtn");
                // Language comes from the user's learning-language setting on each click, not from
                // the study session's source language.
                mSpeech.setLanguage(LanguageUtil.getLocalLanguageFromLangId(MainActivity.getInstance().userSetting.getLearnLangId()));
                // From Lollipop on, speak takes a CharSequence and an utterance id; older versions
                // only have the String form with a parameter map.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    mSpeech.speak(studyActivity.dictWordTV.getText(), TextToSpeech.QUEUE_FLUSH, null, null);
                } else {
                    mSpeech.speak(studyActivity.dictWordTV.getText().toString(), TextToSpeech.QUEUE_FLUSH, null);
                }

            }
        });
        return sv;
    }

    /**
     * For an untranslated item, the source text is first replaced by the subclass's cleaned text,
     * which is what gets sent and what the popup's link view later reads. An item already
     * translated skips the network and goes straight to the subclass callback with a null
     * response, so onTransCallbackResponseItem must accept a null tri.
     */
    public void getDictTransFromServer(final BaseItem bi) throws Exception{
        if(!bi.isTranslated()){
            TranslateUtil tu = new TranslateUtil();
            bi.setSrcText(getCleanedSourceText(bi));
            StudyDataHelper studyDataHelper = new StudyDataHelper();
            // The cloud path sends the item's package, screenshot, page, block and line ids and
            // the current transRequestId, with languages from StudyDataHelper; the Firebase path
            // sends only the text, with languages from the user setting.
            if(Config.getIsTranslateFromCloud(studyDataHelper.getTargetLangId())){
                tu.transString(bi.getPackageName(), bi.getScreenshotUid(), getPageItemUid(bi), getBlockItemUid(bi), getLineItemUid(bi), bi.getSrcText(), studyDataHelper.getSrcLangId(), studyDataHelper.getTargetLangId(), this.studyActivity.transRequestId,
                        getTransSuccessCallback(bi), getTransErrorCallback());
            }
            else{
                String learnLangId = MainActivity.getInstance().userSetting.getLearnLangId();
                String useLangId = MainActivity.getInstance().userSetting.getUseLangId();
                tu.transStringByFirebase(bi.getSrcText(), LanguageUtil.getFirebaseTranslateFromLangId(learnLangId), LanguageUtil.getFirebaseTranslateFromLangId(useLangId), getOnSuccessCallback(bi));
            }
        }
        else{
            onTransCallbackResponseItem(bi, null);
        }
    }

    /**
     * Same request flow as getDictTransFromServer, but when real-time translation is off it first
     * switches the screen to UI type 3 before any translation starts.
     */
    public void getPicTransFromServer(final BaseItem bi)throws Exception{
        Log.v(TAG, "[][]  [][]  [] getPicTransFromServer");
        if(!Config.getIsTurnOnRealTimeTranslate()){
            this.studyActivity.studyUIHelper.setUIType(3);
        }
        if(!bi.isTranslated()){
            TranslateUtil tu = new TranslateUtil();
            Log.v(TAG, "bi:"+bi);
            bi.setSrcText(getCleanedSourceText(bi));
            StudyDataHelper studyDataHelper = new StudyDataHelper();
            if(Config.getIsTranslateFromCloud(studyDataHelper.getTargetLangId())){
                tu.transString(bi.getPackageName(), bi.getScreenshotUid(), getPageItemUid(bi), getBlockItemUid(bi), getLineItemUid(bi), bi.getSrcText(), studyDataHelper.getSrcLangId(), studyDataHelper.getTargetLangId(), this.studyActivity.transRequestId,
                        getTransSuccessCallback(bi), getTransErrorCallback());
            }
            else{
                String learnLangId = MainActivity.getInstance().userSetting.getLearnLangId();
                String useLangId = MainActivity.getInstance().userSetting.getUseLangId();
                tu.transStringByFirebase(bi.getSrcText(), LanguageUtil.getFirebaseTranslateFromLangId(learnLangId), LanguageUtil.getFirebaseTranslateFromLangId(useLangId), getOnSuccessCallback(bi));
            }
        }
        else{
            onTransCallbackResponseItem(bi, null);
        }
    }

    /**
     * Firebase answers carry no request id, so the response item built here always passes the
     * request-id check and always updates the view.
     */
    protected OnSuccessListener<String> getOnSuccessCallback(final BaseItem bi) {
        return new OnSuccessListener<String>() {
            @Override
            public void onSuccess(String translatedText) {
                if(MainActivity.getInstance().userSetting.getUseLangId().equalsIgnoreCase(LearnLangId.tradChinese)){
                    //繁體的話要從簡體字轉換成繁體字
                    try {
                        // If conversion throws, the exception is only printed and the unconverted
                        // text is still used.
                        translatedText = JChineseConvertor.getInstance().s2t(translatedText);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                TransResponseItem tri = new TransResponseItem();
                // The current source text is passed as the refined text, so
                // initOnTransCallbackResponseItem sets it back to the same value and the item
                // keeps its cleaned text.
                tri.setRefinedText(bi.getSrcText());
                tri.setTranslationText(translatedText);
                try{
                    initOnTransCallbackResponseItem(tri, bi);
                }
                catch (Exception e){
                    e.printStackTrace();
                }

            }
        };
    }

    /**
     * Expects a JSON object whose member "ResponseItem" maps onto TransResponseItem. If that
     * member is absent, Gson returns null and initOnTransCallbackResponseItem does nothing, so the
     * item stays untranslated. Any other parse or callback error is only printed.
     */
    protected Response.Listener<String> getTransSuccessCallback(final BaseItem bi) throws Exception
    {
        return new Response.Listener<String>(){
            @Override
            public void onResponse(String response) {
                Log.v(TAG, "][getTransSuccessCallback");
                Log.v(TAG, "response:"+response);
                try {
                    JsonParser parser = new JsonParser();
                    JsonElement mJson =  parser.parse(response);
                    Log.v(TAG, "mJson:"+mJson);
                    Gson gson = new Gson();
                    JsonElement subJson = mJson.getAsJsonObject().get("ResponseItem");
                    Log.v(TAG, "subJson:"+subJson);
                    TransResponseItem tri = gson.fromJson(subJson, TransResponseItem.class);
                    Log.v(TAG, "tri:"+tri);
                    Log.v(TAG, "studyActivity.transRequestId:"+studyActivity.transRequestId);
                    initOnTransCallbackResponseItem(tri, bi);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                catch (Exception e){
                    e.printStackTrace();
                }
            }
        };
    }

    /**
     * Only logs the error; the item is left untranslated, so the next tap sends the request again.
     */
    protected Response.ErrorListener getTransErrorCallback() throws Exception
    {
        return new Response.ErrorListener(){
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.v(TAG, "onErrorResponse:"+error);
            }
        };
    }



    /**
     * The mask is added first, so it fills the popup beneath the translation and link views added
     * after it, and only taps outside those two reach its click listener.
     */
    private PopupWindow addDictViewToPopupWindow(View topView, View bottomView) throws Exception {
        RelativeLayout.LayoutParams linkParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Places the link view under the translation view, sharing its left edge, with a 10 gap
        // above, 50 below and 26 on each side.
        linkParam.addRule(RelativeLayout.BELOW, topView.getId());
        linkParam.addRule(RelativeLayout.ALIGN_LEFT, topView.getId());
        linkParam.topMargin = 10;
        linkParam.bottomMargin = 50;
        linkParam.leftMargin = 26;
        linkParam.rightMargin = 26;

        RelativeLayout.LayoutParams maskParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        maskParam.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        maskParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

        View mask = new View(GlobalApplication.getAppContext());
        mask.setBackgroundColor(this.studyActivity.getResources().getColor(R.color.colorTransparent));

        this.studyActivity.dictViewRL.addView(mask, maskParam);
        this.studyActivity.dictViewRL.addView(topView);
        this.studyActivity.dictViewRL.addView(bottomView, linkParam);


        // Width is the screen width less the margin on both sides, height the full screen height.
        // The transparent background together with outside-touchable lets a tap outside the popup
        // close it.
        final PopupWindow pw = new PopupWindow(this.studyActivity);
        View layout = getDictView();
        Display display = this.studyActivity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int measuredWidth = size.x;
        int measuredHeight =  size.y;
        Log.v(TAG, "pw.height:"+measuredHeight);
        int margin = getPopupWindowMargin();
        pw.setBackgroundDrawable(new ColorDrawable(this.studyActivity.getResources().getColor(R.color.colorTransparent)));

        pw.setContentView(layout);
        pw.setWidth(measuredWidth - margin*2);
        pw.setHeight(measuredHeight);
        pw.setOutsideTouchable(true);
        pw.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Log.v(TAG, "onDismiss");
                // This listener also runs when the mask closes the popup, so dismissProcess can be
                // called twice in a row; its null check makes the second call do nothing.
                dismissProcess();
            }
        });
        mask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.v(TAG, "dismiss pw");
                pw.dismiss();
                // The activity is told about the tap on the background before the speech engine is
                // released.
                studyActivity.onClickDictBackground(v);
                dismissProcess();
            }
        });
        return pw;
    }

    /**
     * Shuts down the popup's speech engine and clears the field, so the speaker button of a closed
     * popup no longer refers to a live engine.
     */
    private void dismissProcess(){
        Log.v(TAG, "dismissProcess");
        if(mSpeech != null){
            mSpeech.shutdown();
            mSpeech = null;
        }
    }

    protected abstract View initDictLinkView(String linkText) throws Exception;

    /**
     * Inflates a web page view, loads the given string as a URL with JavaScript on, and adds it to
     * dictViewRL with default layout params. Any exception is swallowed without logging, so a
     * failure shows no page and nothing else.
     */
    protected void initAndLoadWebView(String str)
    {
        try {
            LayoutInflater inflater = (LayoutInflater) studyActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View cView = inflater.inflate(R.layout.dict_web_view_layout, null);
            WebView webView = cView.findViewById(R.id.dictWebView);
            webView.setWebViewClient(new WebViewClient());
            webView.getSettings().setJavaScriptEnabled(true);
            webView.loadUrl(str);
            this.studyActivity.dictViewRL.addView(cView);
        }
        catch (Exception e){

        }
    }

    public VisionViewOnClickListener createOnClickVisionViewListener(BaseItem bi) throws Exception {
        return getVisionViewOnClickListener(bi);
    }

    protected abstract VisionViewOnClickListener getVisionViewOnClickListener(BaseItem bi) throws Exception;

    /**
     * The text views exist only after initDictTransView has run at least once, hence the null
     * checks; a null wordText leaves the shown word unchanged, while transText is always applied.
     */
    public void setDictViewTransText(String transText, String wordText){
        if(this.studyActivity.dictTransTV != null){
            this.studyActivity.dictTransTV.setText(transText);
        }
        if(wordText != null) {
            if(this.studyActivity.dictWordTV != null) {
                this.studyActivity.dictWordTV.setText(wordText);
            }
        }
    }

    @Override
    public void onInit(int i) {
        // Only logs the result; speaking is attempted on click whether or not the engine started.
        if (i == TextToSpeech.SUCCESS) {
            Log.i(TAG, "onInit: TTS引擎初始化成功");
        } else {
            Log.i(TAG, "onInit: TTS引擎初始化失败");
        }
    }

    /**
     * Hiding clears all five controls. Showing brings back the mode and text-translation selectors
     * and the back and main buttons, but keeps the picture-translation selector hidden.
     */
    protected void setTextModeToHideButtons(boolean bool) throws Exception{
        if(bool){
            this.studyActivity.studyModeSelector.setVisibility(View.INVISIBLE);
            this.studyActivity.textTransTypeSelector.setVisibility(View.INVISIBLE);
            this.studyActivity.picTransTypeSelector.setVisibility(View.INVISIBLE);
            this.studyActivity.backButton.setVisibility(View.INVISIBLE);
            this.studyActivity.mainButton.setVisibility(View.INVISIBLE);
        }
        else{
            this.studyActivity.studyModeSelector.setVisibility(View.VISIBLE);
            this.studyActivity.textTransTypeSelector.setVisibility(View.VISIBLE);
            this.studyActivity.picTransTypeSelector.setVisibility(View.INVISIBLE);
            this.studyActivity.backButton.setVisibility(View.VISIBLE);
            this.studyActivity.mainButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Mirror of the text mode: showing makes the picture-translation selector visible and keeps
     * the text-translation selector hidden.
     */
    protected void setPicModeToHideButtons(boolean bool) throws Exception{
        if(bool){
            this.studyActivity.studyModeSelector.setVisibility(View.INVISIBLE);
            this.studyActivity.textTransTypeSelector.setVisibility(View.INVISIBLE);
            this.studyActivity.picTransTypeSelector.setVisibility(View.INVISIBLE);
            this.studyActivity.backButton.setVisibility(View.INVISIBLE);
            this.studyActivity.mainButton.setVisibility(View.INVISIBLE);

        }
        else{
            this.studyActivity.studyModeSelector.setVisibility(View.VISIBLE);
            this.studyActivity.textTransTypeSelector.setVisibility(View.INVISIBLE);
            this.studyActivity.picTransTypeSelector.setVisibility(View.VISIBLE);
            this.studyActivity.backButton.setVisibility(View.VISIBLE);
            this.studyActivity.mainButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hiding also clears the rewind, play and pause buttons. Showing leaves both translation
     * selectors hidden and lets the subclass's setUITypeToAfterInit decide the playback buttons
     * instead of setting them here.
     */
    protected void setVideoModeToHideButtons(boolean bool) throws Exception{
        if(bool){
            this.studyActivity.studyModeSelector.setVisibility(View.INVISIBLE);
            this.studyActivity.textTransTypeSelector.setVisibility(View.INVISIBLE);
            this.studyActivity.picTransTypeSelector.setVisibility(View.INVISIBLE);
            this.studyActivity.backButton.setVisibility(View.INVISIBLE);
            this.studyActivity.mainButton.setVisibility(View.INVISIBLE);
            this.studyActivity.rewindButton.setVisibility(View.INVISIBLE);
            this.studyActivity.playButton.setVisibility(View.INVISIBLE);
            this.studyActivity.pauseButton.setVisibility(View.INVISIBLE);
        }
        else{
            this.studyActivity.studyModeSelector.setVisibility(View.VISIBLE);
            this.studyActivity.textTransTypeSelector.setVisibility(View.INVISIBLE);
            this.studyActivity.picTransTypeSelector.setVisibility(View.INVISIBLE);
            this.studyActivity.backButton.setVisibility(View.VISIBLE);
            this.studyActivity.mainButton.setVisibility(View.VISIBLE);
            setUITypeToAfterInit();
        }
    }

    public abstract void setUITypeToHideButtons(boolean bool) throws Exception;



}
