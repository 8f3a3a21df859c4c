package tw.com.gallerix.gamelingo.activity.study.controller;

/**
 * Picture mode over blocks, as the block mode, that the server may answer line by line instead.
 */
public class StudyPicMixModeController extends StudyPicBlockModeController {
}
