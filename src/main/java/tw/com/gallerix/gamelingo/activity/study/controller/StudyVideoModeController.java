package tw.com.gallerix.gamelingo.activity.study.controller;

import java.util.List;

import tw.com.gallerix.gamelingo.activity.item.BaseItem;
import tw.com.gallerix.gamelingo.activity.study.StudyData;

/**
 * Video mode: the recording is studied, so no item is started over the screenshot.
 */
public class StudyVideoModeController extends StudyController {

    @Override
    protected List<? extends BaseItem> getItemList(StudyData studyData) {
        return null;
    }

    @Override
    protected boolean isPicMode() {
        return false;
    }
}
