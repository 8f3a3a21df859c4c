/*
 * Maps the app's language ids to a Locale and to integer translation codes, and maps some of those
 * codes back to a display label. Every id comparison ignores case, and ids that match nothing fall
 * back to the english results.
 */
package tw.com.gallerix.gamelingo.util;

import java.util.Locale;

import tw.com.gallerix.gamelingo.activity.type.LearnLangId;

public class LanguageUtil {

    /**
     * Both Chinese ids map to Locale.CHINESE, so the result cannot tell traditional and simplified
     * apart.
     */
    public static Locale getLocalLanguageFromLangId(String langId){
        if(langId.equalsIgnoreCase(LearnLangId.english)){
            return Locale.ENGLISH;
        }else if(langId.equalsIgnoreCase(LearnLangId.japanese)){
            return Locale.JAPANESE;
        }else if(langId.equalsIgnoreCase(LearnLangId.korean)){
            return Locale.KOREAN;
        }else if(langId.equalsIgnoreCase(LearnLangId.tradChinese)){
            return Locale.CHINESE;
        }else if(langId.equalsIgnoreCase(LearnLangId.simpChinese)){
            return Locale.CHINESE;
        }

        return Locale.ENGLISH;
    }

    /**
     * Traditional and simplified Chinese share code 58, and unmatched ids return 11, the same
     * value english gets.
     */
    public static int getFirebaseTranslateFromLangId(String langId){
        if(langId.equalsIgnoreCase(LearnLangId.english)){
            return 11;
        }else if(langId.equalsIgnoreCase(LearnLangId.tradChinese)){
            return 58;
        }else if(langId.equalsIgnoreCase(LearnLangId.simpChinese)){
            return 58;
        }else if(langId.equalsIgnoreCase(LearnLangId.japanese)){
            return 29;
        }else if(langId.equalsIgnoreCase(LearnLangId.korean)){
            return 32;
        }

        return 11;
    }

    /**
     * Only 29, 32 and 58 have labels; any other code, including 11, returns the empty string.
     */
    public static String getNameFromFirebaseTranslate(int lang){
        if(lang==29){
            return "日文";
        }else if(lang==32){
            return "韓文";
        }else if(lang==58){
            return "中文";
        }

        return "";
    }
}
