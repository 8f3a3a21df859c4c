/*
 * Language code strings for the language being learned; Config matches the english code with
 * equalsIgnoreCase.
 */
package tw.com.gallerix.gamelingo.activity.type;

public class LearnLangId {
    public static String english = "en";
    public static String spanish = "sp";
    public static String japanese = "ja";
    public static String korean = "ko";
    public static String simpChinese = "zh-cn";
    public static String tradChinese = "zh-tw";
}
