package tw.com.gallerix.gamelingo.activity.study.controller;

import java.util.List;

import tw.com.gallerix.gamelingo.activity.item.BaseItem;
import tw.com.gallerix.gamelingo.activity.study.StudyData;

/**
 * Picture mode over lines: each passed line is translated and drawn over it.
 */
public class StudyPicLineModeController extends StudyController {

    @Override
    protected List<? extends BaseItem> getItemList(StudyData studyData) {
        return studyData.getLineItemList();
    }

    @Override
    protected boolean isPicMode() {
        return true;
    }
}
