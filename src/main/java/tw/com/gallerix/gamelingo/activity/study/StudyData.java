/*
 * Holds the recognized text of one captured screen and the study settings that decide how it is
 * shown. A caller builds a PageItem from Firebase vision text, stores it with setPageItem, and
 * then refineStudyData walks its blocks, lines and elements into three flat lists, tagging each
 * line with its block's uid. refineCloudStudyData asks the server for the same page by uid. Both
 * Volley callbacks end in setPageItemResponseProcess, which may adopt an editor-suggested picture
 * translation type and then has StudyActivity change study mode. setCurrentStudyType,
 * setCurrentTransType and setEditorSuggestPicTransType recompute currentStudyMode; the plain text
 * and picture trans-type setters do not.
 */
package tw.com.gallerix.gamelingo.activity.study;

import android.graphics.Bitmap;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.firebase.ml.vision.text.FirebaseVisionText;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

import tw.com.gallerix.gamelingo.activity.GlobalApplication;
import tw.com.gallerix.gamelingo.activity.item.BlockItem;
import tw.com.gallerix.gamelingo.activity.item.LineItem;
import tw.com.gallerix.gamelingo.activity.item.PageItem;
import tw.com.gallerix.gamelingo.activity.item.WordItem;
import tw.com.gallerix.gamelingo.activity.type.StudyMode;
import tw.com.gallerix.gamelingo.activity.type.StudyType;
import tw.com.gallerix.gamelingo.activity.type.TransType;
import tw.com.gallerix.gamelingo.activity.type.VisionType;
import tw.com.gallerix.gamelingo.item.response.PageResponseItem;
import tw.com.gallerix.gamelingo.util.LocalDataHelper;
import tw.com.gallerix.gamelingo.util.VisionTextFilter;
import tw.com.gallerix.gamelingo.util.connection.ApiHelper;

public class StudyData {

    private static String TAG = "StudyData";

    /**
     * Bitmap of the captured screen; StudyDataHelper reads its width and height to size the page
     * item, so it must be set before that step.
     */
    private Bitmap screenshot;
    /**
     * The three lists stay null until the first item is added and again after removeStudyData, so
     * their getters can return null.
     */
    private List<WordItem> wordList;
    private List<LineItem> lineList;
    private List<BlockItem> blockList;

    /**
     * Page whose text blocks refineStudyData walks and whose uid setPageItemResponseProcess
     * matches against the server reply; it must be set before either runs.
     */
    private PageItem pageItem;

    private int currentStudyType;
    private int currentTextTransType;
    private int currentPicTransType;
    /**
     * 0, the field default, means no editor suggestion; any other value takes precedence over
     * currentPicTransType when a picture mode is chosen.
     */
    private int editorSuggestPicTransType;
    /**
     * Derived by chooseCurrentStudyMode from the type fields, but setCurrentStudyMode can also
     * overwrite it directly until the next recomputation.
     */
    private int currentStudyMode;

    private String currentPackageName;

    private String targetLangId;
    private String srcLangId;


    /**
     * init runs setCurrentStudyType, which recomputes the mode, before the text and picture trans
     * types are assigned; those two assignments do not recompute, so they only take effect at the
     * next chooseCurrentStudyMode call.
     */
    public StudyData() {
        init();
    }

    /**
     * Only logs; the lists and page item are released by removeStudyData instead.
     */
    public void destroy() {
        Log.v(TAG, "destroy");

    }

    /**
     * The new page item is returned but not stored; the caller must pass it to setPageItem. The
     * package name is read from LocalDataHelper at the moment of the call.
     */
    public PageItem createPageItemFromFirebaseVisionText(FirebaseVisionText text, String screenshotUid, int screenshotValidWidth, int screenshotValidHeight) {
        PageItem pageItem = new PageItem(text, screenshotUid, screenshotValidWidth, screenshotValidHeight);

        LocalDataHelper ldh = new LocalDataHelper(GlobalApplication.getAppContext());
        pageItem.setPackageName(ldh.getCurrentPackageName());

        return pageItem;
    }

    /**
     * Each list is cleared before being dropped, so a caller still holding a list from a getter
     * sees it emptied. Later adds start new lists.
     */
    public void removeStudyData() {
        if (blockList != null) {
            blockList.clear();
            blockList = null;
        }
        if (lineList != null) {
            lineList.clear();
            lineList = null;
        }
        if (wordList != null) {
            wordList.clear();
            wordList = null;
        }
        pageItem = null;
    }


    /**
     * Items are appended, not reset, so refining twice without removeStudyData duplicates every
     * entry. The uids come from the parameter, while the blocks come from this.pageItem, which
     * must already be set. The uid returned for each block is handed to its lines so they can be
     * grouped by block later; words get no block or line uid.
     */
    public void refineStudyData(PageItem pageItem) {

        // blocks are read from the page item currently held by this study data
        for (FirebaseVisionText.TextBlock block : this.pageItem.getPage().getTextBlocks()) {

            String blockItemUid = addBlockList(block, pageItem.getPageItemUid(), pageItem.getScreenshotUid());

            for (FirebaseVisionText.Line line : block.getLines()) {

                String lineText = line.getText();

                Log.v(TAG, "    --lineText: " + lineText);

                addLineList(line, pageItem.getPageItemUid(), blockItemUid, pageItem.getScreenshotUid());


                for (FirebaseVisionText.Element element : line.getElements()) {
                    String elementText = element.getText();

                    Log.v(TAG, "      ----elementText:" + elementText);

                    addWordList(element);
                }
            }
        }

    }

    /**
     * The reply is not returned here; it arrives through the two Volley listeners built below, and
     * both paths end in setPageItemResponseProcess.
     */
    public void refineCloudStudyData(PageItem pageItem) throws Exception {
        ApiHelper.getPageItemByUid(pageItem.getScreenshotUid(), pageItem.getPageItemUid(), pageItem.getPackageName(), pageItem.getSrcLangId(), pageItem.getTargetLangId(), GlobalApplication.getAppContext(), getPageItemSuccessCallback(pageItem), getPageItemFailCallback());
    }


    /**
     * The reply is parsed as JSON, its "ResponseItem" member is mapped onto PageResponseItem with
     * Gson, and the result is matched against the page.
     */
    protected Response.Listener<String> getPageItemSuccessCallback(PageItem pageItem) throws Exception {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                Log.v(TAG, "][getPageItemSuccessCallback");
                Log.v(TAG, "response:" + response);

                // A parse failure is logged and handled like the error path: the study mode is
                // still switched.
                try {
                    JsonParser mParser = new JsonParser();
                    JsonElement mJson = mParser.parse(response);
                    Log.v(TAG, "mJson:" + mJson);

                    Gson gson = new Gson();
                    // If "ResponseItem" is absent, get returns null, Gson maps that to a null pri,
                    // and the first log call on pri throws into the catch below.
                    JsonElement subJson = mJson.getAsJsonObject().get("ResponseItem");
                    Log.v(TAG, "subJson:" + subJson);
                    PageResponseItem pri = gson.fromJson(subJson, PageResponseItem.class);

                    Log.v(TAG, "pri:" + pri);
                    Log.v(TAG, "pri.getPageItemUid:" + pri.getPageItemUid());
                    Log.v(TAG, "pri.isTranslatedByEditor:" + pri.isEditorTranslated());
                    Log.v(TAG, "pri.getBestTransType:" + pri.getBestTransType());

                    setPageItemResponseProcess(pageItem, pri);
                } catch (Exception e) {
                    e.printStackTrace();
                    setPageItemResponseProcess(null, null);
                }
            }
        };
    }

    /**
     * A network or server error is handled like a mismatched reply: no editor data is applied, but
     * the mode switch still happens.
     */
    protected Response.ErrorListener getPageItemFailCallback() throws Exception {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.v(TAG, "onErrorResponse:" + error.getLocalizedMessage());

                setPageItemResponseProcess(null, null);
            }
        };
    }

    /**
     * The uid match compares the uid of this.pageItem, not originPageItem, with the reply's uid,
     * ignoring case, so this.pageItem must be non-null whenever both arguments are. originPageItem
     * only receives the editor flag.
     */
    public void setPageItemResponseProcess(PageItem originPageItem, PageResponseItem pri) {

        if (originPageItem != null && pri != null && pageItem.getPageItemUid().equalsIgnoreCase(pri.getPageItemUid())) {
            Log.v(TAG, "符合PageItemUid");

            if (pri.isEditorTranslated()) {
                originPageItem.setTranslatedByEditor(pri.isEditorTranslated());

                // Storing the suggestion recomputes the mode; the same value also becomes the
                // current picture trans type, so it still applies if the suggestion is cleared
                // later.
                setEditorSuggestPicTransType(pri.getBestTransType());
                setCurrentPicTransType(pri.getBestTransType());
            }
        } else {
            Log.v(TAG, "不符合PageItemUid");
        }

        // Runs on every path, matched or not, so the activity instance must exist whenever a
        // response, an error or a real-time call arrives.
        StudyActivity.getInstance().changeStudyMode();

    }

    /**
     * Every element is kept as a word item; VisionTextFilter only marks it as passed or not, and a
     * new filter is created for each element.
     */
    private void addWordList(FirebaseVisionText.Element element) {

        VisionTextFilter vtf = new VisionTextFilter();

        WordItem wi = new WordItem();
        wi.setElement(element);

        wi.setVisionType(VisionType.word);

        if (vtf.isElementPassed(element)) {
            wi.setPassed(true);
        } else {
            wi.setPassed(false);
        }

        if (wordList == null) {
            wordList = new ArrayList<>();
        }
        wordList.add(wi);
    }

    /**
     * Returns the block item's own uid so refineStudyData can tag the block's lines with it.
     */
    private String addBlockList(FirebaseVisionText.TextBlock block, String pageItemUid, String screenshotUid) {

        BlockItem blockItem = new BlockItem(block, pageItemUid, screenshotUid);


        Log.v(TAG, "blockItem:" + blockItem.getCleanedText());

        if (blockList == null) {
            blockList = new ArrayList<>();
        }
        blockList.add(blockItem);
        return blockItem.getBlockItemUid();
    }

    private void addLineList(FirebaseVisionText.Line line, String pageItemUid, String blockItemUid, String screenshotUid) {

        LineItem lineItem = new LineItem(line, pageItemUid, blockItemUid, screenshotUid);

        if (lineList == null) {
            lineList = new ArrayList<>();
        }
        lineList.add(lineItem);
    }


    public List<BlockItem> getBlockItemList() {
        Log.v(TAG, "getBlockItemList");
        return blockList;
    }

    public List<WordItem> getWordItemList() {
        Log.v(TAG, "getWordItemList");
        return wordList;
    }

    public List<LineItem> getLineItemList() {
        Log.v(TAG, "getLineItemList");
        return lineList;
    }

    /**
     * Worked cases: study type pic with suggestion TransType.block gives picBlockMode whatever
     * currentPicTransType holds. A nonzero suggestion that is neither line nor block leaves the
     * mode unchanged. Without a suggestion, block gives picBlockMode and anything else gives
     * picLineMode. Text maps word, line and block to their modes and leaves any other value
     * unchanged. Any study type other than pic, text or video also leaves the mode as it was.
     */
    public void chooseCurrentStudyMode() {

        Log.v(TAG, "currentStudyType 2:" + currentStudyType);

        if (currentStudyType == StudyType.pic) {

            Log.v(TAG, "currentStudyType 3:" + currentStudyType);
            // picture study: an editor suggestion wins over the user's choice
            if (editorSuggestPicTransType != 0) {

                switch (editorSuggestPicTransType) {
                    case TransType.line:
                        currentStudyMode = StudyMode.picLineMode;
                        break;
                    case TransType.block:
                        currentStudyMode = StudyMode.picBlockMode;
                        break;
                }
            } else {

                if (currentPicTransType == TransType.line) {
                    currentStudyMode = StudyMode.picLineMode;
                } else if (currentPicTransType == TransType.block) {
                    currentStudyMode = StudyMode.picBlockMode;
                } else {
                    currentStudyMode = StudyMode.picLineMode;
                }
            }
        } else if (currentStudyType == StudyType.text) {
            Log.v(TAG, "currentStudyType 4:" + currentStudyType);
            Log.v(TAG, "this.currentTextTransType 4:" + this.currentTextTransType);
            // TransType.empty is rewritten into the field itself, so later reads of
            // currentTextTransType see word, not empty.
            if (this.currentTextTransType == TransType.empty) {
                this.currentTextTransType = TransType.word;
            }
            // text study
            if (currentTextTransType == TransType.word) {
                currentStudyMode = StudyMode.textWordMode;
            } else if (currentTextTransType == TransType.line) {
                currentStudyMode = StudyMode.textLineMode;
            } else if (currentTextTransType == TransType.block) {
                currentStudyMode = StudyMode.textBlockMode;
            }
        } else if (currentStudyType == StudyType.video) {
            currentStudyMode = StudyMode.videoMode;
        }

        Log.v(TAG, "currentStudyMode:" + currentStudyMode);
    }


    private void init() {

        currentStudyType = StudyType.text;
        setCurrentStudyType(currentStudyType);

        currentTextTransType = TransType.word;
        setCurrentTextTransType(currentTextTransType);

        currentPicTransType = TransType.line;
        setPreviousArguments();
    }


    private void setPreviousArguments() {
    }

    public int getCurrentStudyType() {
        return currentStudyType;
    }

    /**
     * The value is routed by the current study type; in video study it is stored nowhere, although
     * the mode is still recomputed.
     */
    public void setCurrentTransType(int currentTransType) {

        Log.v(TAG, "setCurrentTransType:" + currentTransType);

        if (currentStudyType == StudyType.text) {
            Log.v(TAG, "setCurrentTransType text");
            setCurrentTextTransType(currentTransType);
        } else if (currentStudyType == StudyType.pic) {
            Log.v(TAG, "setCurrentTransType pic");
            setCurrentPicTransType(currentTransType);
        }

        chooseCurrentStudyMode();
    }

    public int getCurrentTextTransType() {
        return currentTextTransType;
    }

    public void setCurrentTextTransType(int currentTextTransType) {
        this.currentTextTransType = currentTextTransType;
    }

    public int getCurrentPicTransType() {
        return currentPicTransType;
    }

    public void setCurrentPicTransType(int currentPicTransType) {
        this.currentPicTransType = currentPicTransType;
    }

    public int getCurrentStudyMode() {
        return currentStudyMode;
    }

    public void setCurrentStudyMode(int currentStudyMode) {
        this.currentStudyMode = currentStudyMode;
    }

    /**
     * The field is assigned before the recomputation so chooseCurrentStudyMode branches on the new
     * type.
     */
    public void setCurrentStudyType(int currentStudyType) {

        Log.v(TAG, "setCurrentStudyType:" + currentStudyType);

        this.currentStudyType = currentStudyType;
        chooseCurrentStudyMode();
    }


    public int getEditorSuggestPicTransType() {
        return editorSuggestPicTransType;
    }

    /**
     * Setting 0 clears the suggestion and lets currentPicTransType decide the picture mode again.
     */
    public void setEditorSuggestPicTransType(int editorSuggestPicTransType) {
        this.editorSuggestPicTransType = editorSuggestPicTransType;
        chooseCurrentStudyMode();
    }

    public PageItem getPageItem() {
        return pageItem;
    }

    public void setPageItem(PageItem pageItem) {
        this.pageItem = pageItem;
    }

    public String getSrcLangId() {
        return srcLangId;
    }

    public void setSrcLangId(String srcLangId) {
        this.srcLangId = srcLangId;
    }

    public String getTargetLangId() {
        return targetLangId;
    }

    public void setTargetLangId(String targetLangId) {
        this.targetLangId = targetLangId;
    }


    public String getCurrentPackageName() {
        return currentPackageName;
    }

    public void setCurrentPackageName(String currentPackageName) {
        Log.v(TAG, "setCurrentPackageName:" + currentPackageName);
        this.currentPackageName = currentPackageName;
    }

    public Bitmap getScreenshot() {
        return screenshot;
    }

    public void setScreenshot(Bitmap screenshot) {
        this.screenshot = screenshot;
    }
}
