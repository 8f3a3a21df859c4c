/*
 * Feeds StudyController the study data's block list with a false picture flag, so initMode hands
 * each passed block to StudyUIHelper.addVisionViewFromRect rather than requesting server
 * translations.
 */
package tw.com.gallerix.gamelingo.activity.study.controller;

import java.util.List;

import tw.com.gallerix.gamelingo.activity.item.BaseItem;
import tw.com.gallerix.gamelingo.activity.study.StudyData;

/**
 * Text mode over blocks: a box over each passed block.
 */
public class StudyTextBlockModeController extends StudyController {

    @Override
    protected List<? extends BaseItem> getItemList(StudyData studyData) {
        return studyData.getBlockItemList();
    }

    @Override
    protected boolean isPicMode() {
        return false;
    }
}
