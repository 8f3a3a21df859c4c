/*
 * Runs the study screen when text is studied one block at a time. It sets the mode and
 * text-translation selectors, shows or hides the shared buttons held on the StudyActivity, and
 * maps each BlockItem onto the hooks that StudyUIController declares. The protected getters cast
 * their BaseItem argument to BlockItem, so passing any other item type throws ClassCastException.
 * Each item's bounding box becomes a StudyTextBlockVisionView carrying a click listener from the
 * base class. The dictionary popup keeps only the translation button active.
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
import tw.com.gallerix.gamelingo.activity.item.BlockItem;
import tw.com.gallerix.gamelingo.activity.study.StudyActivity;
import tw.com.gallerix.gamelingo.activity.type.StudyModePosition;
import tw.com.gallerix.gamelingo.customView.StudyTextBlockVisionView;
import tw.com.gallerix.gamelingo.customView.StudyTextVisionOnClickListener;
import tw.com.gallerix.gamelingo.customView.VisionViewOnClickListener;
import tw.com.gallerix.gamelingo.item.response.TransResponseItem;

public class StudyTextBlockUIController extends StudyUIController {
    private static String TAG = "StudyTextBlockUIController";
    /**
     * Passes isShow unchanged to the base class's text-mode helper.
     */
    @Override
    public void setUITypeToHideButtons(boolean isShow) throws Exception {
        this.setTextModeToHideButtons(isShow);
    }
    public StudyTextBlockUIController(StudyActivity mainActivity) {
        super(mainActivity);
    }

    @Override
    protected void setStudySegmentGroups() {
        Log.v(TAG,"setStudySegmentGroups");
        this.studyActivity.studyModeSelector.setVisibility(View.VISIBLE);
        this.studyActivity.studyModeSelector.setPosition(StudyModePosition.getText(),false);
        // Position 2 selects block granularity on the text selector; the line and word controllers
        // set 1 and 0. The picture selector is hidden so only text options are offered.
        this.studyActivity.textTransTypeSelector.setPosition(2,false);
        this.studyActivity.textTransTypeSelector.setVisibility(View.VISIBLE);
        this.studyActivity.picTransTypeSelector.setVisibility(View.INVISIBLE);
    }
    @Override
    public void setUITypeToAfterInit() {
        Log.v(TAG,"setUITypeToAfterInit");
        // The selectors are configured between showing the background and showing the back and
        // main buttons. Rewind, pause and play are hidden, so no playback control is visible after
        // init.
        this.showView(this.studyActivity.studyBackgroundView);
        this.setStudySegmentGroups();
        this.showView(this.studyActivity.backButton);
        this.showView(this.studyActivity.mainButton);
        this.hideView(this.studyActivity.rewindButton);
        this.hideView(this.studyActivity.pauseButton);
        this.hideView(this.studyActivity.playButton);
    }

    /**
     * Does nothing in block mode, so the translating and translated states leave every view as it
     * is.
     */
    @Override
    public void setUITypeToTranslatingFromServer() throws Exception{

    }

    @Override
    public void setUITypeToTranslatedFromServer() throws Exception{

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
        // Places an overlay at rect and attaches the listener the base class builds for item, so a
        // tap on the box acts on that block.
        StudyTextBlockVisionView view = new StudyTextBlockVisionView(this.studyActivity,rect);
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
    public View initDictLinkView(final String text){
        try {
            // Inflated with no parent view, so the caller decides where the popup is attached.
            LayoutInflater inflater = (LayoutInflater)  this.studyActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final View popUpView = inflater.inflate(R.layout.dict_link_view_layout, null);
            ImageButton transBtn = popUpView.findViewById(R.id.dictLinkTransBtn);
            transBtn.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View view) {
                    Log.v(TAG, "onClick");
                    // Uri.encode percent-encodes the text before it is appended after the URL
                    // fragment, so spaces and symbols cannot break it; "game over" becomes
                    // game%20over.
                    String url = "https://translate.google.com.tw/?hl=zh-TW#en/zh-TW/" + Uri.encode(text);
                    initAndLoadWebView(url);
                }
            });
            ImageButton googleButton = popUpView.findViewById(R.id.dictLinkGoogleBtn);
            // The search and wiki buttons are hidden and get no listeners, which leaves
            // translation as the only action in block mode.
            googleButton.setVisibility(View.INVISIBLE);


            ImageButton wikiButton = popUpView.findViewById(R.id.dictLinkWikiBtn);
            wikiButton.setVisibility(View.INVISIBLE);
            return popUpView;
        } catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }
    @Override
    protected String getCleanedSourceText(BaseItem baseItem) {
        BlockItem item = (BlockItem) baseItem;
        return item.getCleanedText();
    }
    @Override
    protected String getTranslatedText(BaseItem baseItem) {
        BlockItem item = (BlockItem) baseItem;
        return item.getTranslatedText();
    }
    @Override
    protected VisionViewOnClickListener getVisionViewOnClickListener(BaseItem baseItem) {
        BlockItem item = (BlockItem) baseItem;
        return new StudyTextVisionOnClickListener(item);
    }

    @Override
    public void onTransCallbackResponseItem(BaseItem baseItem, TransResponseItem response) {
        Log.v(TAG,"onDictTransCallbackResponseItem");
        BlockItem item = (BlockItem) baseItem;
        // Both texts come from the item and the response argument is not read, so the dictionary
        // view shows whatever translation the item holds when this is called.
        this.setDictViewTransText(item.getTranslatedText(),item.getSrcText());
    }

    @Override
    public Rect getRectFromBaseItem(BaseItem item) {
        BlockItem blockItem = (BlockItem) item;
        // The overlay rectangle is the block's own bounding box, so the tap area covers the whole
        // block.
        return blockItem.getBlock().getBoundingBox();
    }
    @Override
    protected String getBlockItemUid(BaseItem baseItem) throws Exception {
            BlockItem blockItem = (BlockItem) baseItem;
            return blockItem.getBlockItemUid();
    }

    @Override
    protected String getLineItemUid(BaseItem baseItem) throws Exception {
        // Returns an empty string for every item without inspecting it.
        return "";
    }

    @Override
    protected String getPageItemUid(BaseItem baseItem) throws Exception {
        BlockItem blockItem = (BlockItem) baseItem;
        return blockItem.getPageItemUid();
    }

}
