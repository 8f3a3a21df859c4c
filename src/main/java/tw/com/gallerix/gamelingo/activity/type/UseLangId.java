/*
 * The same language code strings as LearnLangId, kept separately for the use-language setting that
 * UserSetting stores.
 */
package tw.com.gallerix.gamelingo.activity.type;

public class UseLangId {
    public static String english = "en";
    public static String spanish = "sp";
    public static String japanese = "ja";
    public static String korean = "ko";
    public static String simpChinese = "zh-cn";
    public static String tradChinese = "zh-tw";
}
