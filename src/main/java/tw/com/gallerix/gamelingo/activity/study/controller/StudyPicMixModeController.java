package tw.com.gallerix.gamelingo.activity.study.controller;

import java.util.List;

import tw.com.gallerix.gamelingo.activity.item.BaseItem;
import tw.com.gallerix.gamelingo.activity.study.StudyData;

/**
 * Picture mode over blocks that the server may answer line by line instead.
 */
public class StudyPicMixModeController extends StudyController {

    @Override
    protected List<? extends BaseItem> getItemList(StudyData studyData) {
        return studyData.getBlockItemList();
    }

    @Override
    protected boolean isPicMode() {
        return true;
    }
}
