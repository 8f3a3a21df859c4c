/*
 * Study type codes video 0, text 1 and pic 2, which are ordered differently from the selector
 * indexes in StudyModePosition.
 */
package tw.com.gallerix.gamelingo.activity.type;

public class StudyType {
    public final static int video = 0; //影片模式
    public final static int text = 1; //文字模式
    public final static int pic = 2; //圖片模式
}
