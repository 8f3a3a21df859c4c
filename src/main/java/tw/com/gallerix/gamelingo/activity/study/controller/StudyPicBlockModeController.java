package tw.com.gallerix.gamelingo.activity.study.controller;

import java.util.List;

import tw.com.gallerix.gamelingo.activity.item.BaseItem;
import tw.com.gallerix.gamelingo.activity.study.StudyData;

/**
 * Picture mode over blocks: each passed block is translated and drawn over it.
 */
public class StudyPicBlockModeController extends StudyController {

    @Override
    protected List<? extends BaseItem> getItemList(StudyData studyData) {
        return studyData.getBlockItemList();
    }

    @Override
    protected boolean isPicMode() {
        return true;
    }
}
