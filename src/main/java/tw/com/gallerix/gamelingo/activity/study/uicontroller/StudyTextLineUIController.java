/*
 * Runs the study screen when text is studied one line at a time. It sets the selectors, toggles
 * the shared StudyActivity buttons, and exposes each LineItem's text, bounding box and block, line
 * and page ids through the StudyUIController hooks. Most getters cast their argument to LineItem
 * and throw ClassCastException on any other item type. getTranslatedText and
 * getVisionViewOnClickListener do not cast, so they accept any BaseItem. Each line's box becomes a
 * StudyTextLineVisionView, and tapping text can open a dictionary popup whose only active button
 * loads a translation page.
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
import tw.com.gallerix.gamelingo.activity.item.LineItem;
import tw.com.gallerix.gamelingo.activity.study.StudyActivity;
import tw.com.gallerix.gamelingo.activity.type.StudyModePosition;
import tw.com.gallerix.gamelingo.customView.StudyTextLineVisionView;
import tw.com.gallerix.gamelingo.customView.StudyTextVisionOnClickListener;
import tw.com.gallerix.gamelingo.customView.VisionViewOnClickListener;
import tw.com.gallerix.gamelingo.item.response.TransResponseItem;

public class StudyTextLineUIController extends StudyUIController {
    private static String TAG = "StudyTextLineUIController";
    public StudyTextLineUIController(StudyActivity mainActivity) {
        super(mainActivity);
    }

    @Override
    protected void setStudySegmentGroups() {
        Log.v(TAG,"setStudySegmentGroups");
        this.studyActivity.studyModeSelector.setVisibility(View.VISIBLE);
        this.studyActivity.studyModeSelector.setPosition(StudyModePosition.getText(),false);
        // Position 1 selects line granularity; the block and word controllers set 2 and 0. The
        // picture selector is hidden because this mode is text only.
        this.studyActivity.textTransTypeSelector.setPosition(1,false);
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
     * Does nothing in line mode, so the translating and translated states leave the views
     * unchanged.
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
        // Places an overlay at rect and attaches the base class's listener for item, so a tap on
        // the line acts on that item.
        StudyTextLineVisionView view = new StudyTextLineVisionView(this.studyActivity, rect);
        view.setOnClickListener(this.createOnClickVisionViewListener(item));
        return view;
    }
    @Override
    public View initDictLinkView(final String text){
        try {
            LayoutInflater inflater = (LayoutInflater)  this.studyActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated without a parent view, so attaching the popup is left to the caller.
            final View popUpView = inflater.inflate(R.layout.dict_link_view_layout, null);
            ImageButton transBtn = popUpView.findViewById(R.id.dictLinkTransBtn);
            transBtn.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View view) {
                    Log.v(TAG, "onClick");
                    // The text is percent-encoded by Uri.encode before it goes after the fragment;
                    // "hit points" is sent as hit%20points.
                    String url = "https://translate.google.com.tw/?hl=zh-TW#en/zh-TW/" + Uri.encode(text);
                    initAndLoadWebView(url);
                }
            });
            ImageButton googleButton = popUpView.findViewById(R.id.dictLinkGoogleBtn);
            // The search and wiki buttons are made invisible and get no listeners, so translation
            // is the only action offered.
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
    public void setUITypeToAfterPause() {

    }

    @Override
    public void setUITypeToAfterRewind() {

    }
    @Override
    protected String getCleanedSourceText(BaseItem baseItem) {
        LineItem item = (LineItem) baseItem;
        return item.getCleanedText();
    }
    @Override
    protected String getTranslatedText(BaseItem baseItem) {
        // Reads the translation straight from BaseItem, so no LineItem cast is needed here.
        return baseItem.getTranslatedText();
    }
    @Override
    protected VisionViewOnClickListener getVisionViewOnClickListener(BaseItem baseItem) {
        return new StudyTextVisionOnClickListener(baseItem);
    }

    @Override
    public void onTransCallbackResponseItem(BaseItem baseItem, TransResponseItem response) {
        Log.v(TAG,"onDictTransCallbackResponseItem");
        LineItem item = (LineItem) baseItem;
        // Texts are taken from the item and the response argument is not read, so the dictionary
        // view shows the item's current translation.
        this.setDictViewTransText(item.getTranslatedText(),item.getSrcText());
    }

    @Override
    public Rect getRectFromBaseItem(BaseItem item) {
        LineItem lineItem = (LineItem) item;
        // Uses the line's bounding box, so the tap area spans the full recognized line.
        return lineItem.getLine().getBoundingBox();
    }

    @Override
    protected String getBlockItemUid(BaseItem baseItem) throws Exception {
        LineItem item = (LineItem) baseItem;
        // A line item reports the id of its enclosing block, unlike the block controller, which
        // has no line id to give.
        return item.getBlockItemUid();
    }

    @Override
    protected String getLineItemUid(BaseItem baseItem) throws Exception {
        LineItem item = (LineItem) baseItem;
        return item.getLineItemUid();
    }

    @Override
    protected String getPageItemUid(BaseItem baseItem) throws Exception {
        LineItem item = (LineItem) baseItem;
        return item.getPageItemUid();
    }

}
