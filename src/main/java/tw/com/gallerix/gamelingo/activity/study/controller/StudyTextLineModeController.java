package tw.com.gallerix.gamelingo.activity.study.controller;

import java.util.List;

import tw.com.gallerix.gamelingo.activity.item.BaseItem;
import tw.com.gallerix.gamelingo.activity.study.StudyData;

/**
 * Text mode over lines: a box over each passed line.
 */
public class StudyTextLineModeController extends StudyController {

    @Override
    protected List<? extends BaseItem> getItemList(StudyData studyData) {
        return studyData.getLineItemList();
    }

    @Override
    protected boolean isPicMode() {
        return false;
    }
}
