package tw.com.gallerix.gamelingo.activity.study.controller;

import java.util.List;

import tw.com.gallerix.gamelingo.activity.item.BaseItem;
import tw.com.gallerix.gamelingo.activity.study.StudyData;

/**
 * Text mode over words: a box over each passed word.
 */
public class StudyTextWordModeController extends StudyController {

    @Override
    protected List<? extends BaseItem> getItemList(StudyData studyData) {
        return studyData.getWordItemList();
    }

    @Override
    protected boolean isPicMode() {
        return false;
    }
}
