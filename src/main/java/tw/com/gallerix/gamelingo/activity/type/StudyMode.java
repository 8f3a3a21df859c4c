/*
 * Integer codes 0 to 6 for the study modes: one video mode, three text granularities and three
 * picture modes.
 */
package tw.com.gallerix.gamelingo.activity.type;

public class StudyMode {
    public final static int videoMode = 0; //影片模式
    public final static int textWordMode = 1; //文字字模式
    public final static int textLineMode = 2; //文字行模式
    public final static int textBlockMode = 3; //文字段模式
    public final static int picLineMode = 4; //圖片行模式
    public final static int picBlockMode = 5; //圖片段模式
    public final static int picMixMode = 6; //規則混和模式
}
