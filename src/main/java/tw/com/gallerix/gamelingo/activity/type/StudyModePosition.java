/*
 * Segment indexes in the study mode selector: text 0, pic 1, video 2. StudyVideoUIController
 * passes getVideo() to setPosition to select the video segment.
 */
package tw.com.gallerix.gamelingo.activity.type;

import tw.com.gallerix.gamelingo.activity.study.StudyDataHelper;

public class StudyModePosition {
    private static int text = 0;
    private static int pic = 1;
    private static int video = 2;

    public static int getText(){
        new StudyDataHelper().isVideoEnabled();

        return text;
    }

    public static int getPic(){
        return pic;
    }

    public static int getVideo(){
        return video;
    }
}
