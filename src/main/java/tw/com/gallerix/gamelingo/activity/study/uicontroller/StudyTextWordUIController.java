/*
 * Runs the study screen when text is studied one word at a time. It sets the selectors, toggles
 * the shared StudyActivity buttons, and maps each WordItem's text and element bounding box onto
 * the StudyUIController hooks. The block, line and page id getters return empty strings for every
 * word. Each word's box becomes a StudyTextWordVisionView with the base class's click listener.
 * The dictionary popup here wires all three buttons, so a word can be translated, searched on
 * Google, or looked up on Wikipedia, each page loading in the activity's web view.
 */
package tw.com.gallerix.gamelingo.activity.study.uicontroller;

import android.content.Context;
import android.graphics.Rect;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;

import tw.com.gallerix.gamelingo.R;
import tw.com.gallerix.gamelingo.activity.item.BaseItem;
import tw.com.gallerix.gamelingo.activity.item.WordItem;
import tw.com.gallerix.gamelingo.activity.study.StudyActivity;
import tw.com.gallerix.gamelingo.activity.type.StudyModePosition;
import tw.com.gallerix.gamelingo.customView.StudyTextVisionOnClickListener;
import tw.com.gallerix.gamelingo.customView.StudyTextWordVisionView;
import tw.com.gallerix.gamelingo.customView.VisionViewOnClickListener;
import tw.com.gallerix.gamelingo.item.response.TransResponseItem;

public class StudyTextWordUIController extends StudyUIController {
    private static String TAG = "StudyTextWordUIController";
    public StudyTextWordUIController(StudyActivity mainActivity) {
        super(mainActivity);
    }

    @Override
    protected void setStudySegmentGroups() {
        Log.v(TAG,"setStudySegmentGroups");
        this.studyActivity.studyModeSelector.setVisibility(View.VISIBLE);
        this.studyActivity.studyModeSelector.setPosition(StudyModePosition.getText(),false);
        // Position 0 selects word granularity; the line and block controllers set 1 and 2.
        this.studyActivity.textTransTypeSelector.setPosition(0,false);
        this.studyActivity.studyModeSelector.setVisibility(View.VISIBLE);
        this.studyActivity.textTransTypeSelector.setVisibility(View.VISIBLE);
        this.studyActivity.picTransTypeSelector.setVisibility(View.INVISIBLE);
    }
    @Override
    public void setUITypeToAfterInit() {
        Log.v(TAG,"setUITypeToAfterInit");
        this.showView(this.studyActivity.studyBackgroundView);
        this.setStudySegmentGroups();
        this.showView(this.studyActivity.backButton);
        this.showView(this.studyActivity.mainButton);
        this.hideView(this.studyActivity.rewindButton);
        this.hideView(this.studyActivity.pauseButton);
        this.hideView(this.studyActivity.playButton);
    }

    /**
     * Does nothing in word mode, so the translating and translated states change no views.
     */
    @Override
    public void setUITypeToTranslatingFromServer() throws Exception{

    }

    @Override
    public void setUITypeToTranslatedFromServer() throws Exception{

    }

    @Override
    public void setUITypeToHideButtons(boolean isShow) throws Exception {
        this.setTextModeToHideButtons(isShow);
    }

    @Override
    public void setUITypeToAfterGetEditorTranslatedPage() throws Exception{
        // Makes the mode and picture selectors clickable once the editor's translated page has
        // been received.
        this.studyActivity.studyModeSelector.setClickable(true);
        this.studyActivity.picTransTypeSelector.setClickable(true);
    }

    @Override
    public View createVisionViewFromRect(Rect rect, BaseItem item) throws Exception {
        Log.v(TAG, "createVisionViewFromRect");
        // Reading rect.left dereferences rect, so a null rect throws NullPointerException here
        // before any view is built.
        Log.v(TAG, "rect:" + rect + "rect.left:" + rect.left);
        StudyTextWordVisionView view = new StudyTextWordVisionView(this.studyActivity,rect);
        // The listener comes from the base class for this item, so tapping the word's box acts on
        // that word.
        view.setOnClickListener(this.createOnClickVisionViewListener(item));
        return view;
    }

    @Override
    public void setUITypeToAfterPause() {

    }

    @Override
    public void setUITypeToAfterRewind() {

    }
    @Override
    protected View initDictLinkView(final String text) throws Exception {
        // Although the method declares Exception, any failure inside is caught below and the
        // caller receives null instead.
        try {
            LayoutInflater inflater = (LayoutInflater)  this.studyActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final View popUpView = inflater.inflate(R.layout.dict_link_view_layout, null);
            ImageButton transBtn = popUpView.findViewById(R.id.dictLinkTransBtn);
            transBtn.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View view) {
                    Log.v(TAG, "onClick");
                    // Uri.encode percent-encodes the word before it goes after the fragment;
                    // "mana" passes unchanged, while "boss fight" becomes boss%20fight.
                    String url = "https://translate.google.com.tw/?hl=zh-TW#en/zh-TW/" + Uri.encode(text);
                    initAndLoadWebView(url);
                }
            });
            ImageButton googleButton = popUpView.findViewById(R.id.dictLinkGoogleBtn);
            // In word mode the search button is made visible and wired, unlike the block and line
            // popups, which hide it.
            googleButton.setVisibility(View.VISIBLE);
            googleButton.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View view) {
                    Log.v(TAG, "onClick");
                    // The query is encoded the same way: "rock & roll" becomes rock%20%26%20roll,
                    // so the ampersand cannot split the query string.
                    String url = "https://www.google.com.tw/search?q=" + Uri.encode(text);
                    initAndLoadWebView(url);
                }
            });

            ImageButton wikiButton = popUpView.findViewById(R.id.dictLinkWikiBtn);
            // The wiki button is also shown and wired, giving the word popup three actions that
            // share the captured text.
            wikiButton.setVisibility(View.VISIBLE);
            wikiButton.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View view) {
                    Log.v(TAG, "onClick");
                    String url = "https://zh.wikipedia.org/w/index.php?search=" + Uri.encode(text);
                    initAndLoadWebView(url);
                }
            });
            return popUpView;
        } catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }
    @Override
    protected String getCleanedSourceText(BaseItem baseItem) {
        WordItem item = (WordItem) baseItem;
        // Logs the cleaned text before returning it, which helps trace what the dictionary lookup
        // will receive.
        Log.v(TAG,"getCleanedSourceText:" + item.getCleanedText());
        return item.getCleanedText();
    }
    @Override
    protected String getTranslatedText(BaseItem baseItem) {
        WordItem item = (WordItem) baseItem;
        return item.getTranslatedText();
    }
    @Override
    protected VisionViewOnClickListener getVisionViewOnClickListener(BaseItem baseItem) {
        WordItem item = (WordItem) baseItem;
        return new StudyTextVisionOnClickListener(item);
    }

    /**
     * Both texts come from the WordItem and the response argument is not read, so the dictionary
     * view shows the item's current translation.
     */
    @Override
    public void onTransCallbackResponseItem(BaseItem baseItem, TransResponseItem response) {
        Log.v(TAG,"onDictTransCallbackResponseItem");
        WordItem item = (WordItem) baseItem;
        this.setDictViewTransText(item.getTranslatedText(),item.getSrcText());
    }

    @Override
    public Rect getRectFromBaseItem(BaseItem item) {
        WordItem wordItem = (WordItem) item;
        // The overlay uses the bounding box of the word's element, so the tap area is just that
        // word.
        return wordItem.getElement().getBoundingBox();
    }

    @Override
    protected String getBlockItemUid(BaseItem baseItem) throws Exception {
        // Each of the three id getters returns an empty string for every word without inspecting
        // the item, so callers get "" for the block, line and page ids in this mode.
        return "";
    }

    @Override
    protected String getLineItemUid(BaseItem baseItem) throws Exception {
        return "";
    }

    @Override
    protected String getPageItemUid(BaseItem baseItem) throws Exception {
        return "";
    }

}
