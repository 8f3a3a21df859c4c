/*
 * Looks up a string resource through the application context; an unknown id throws
 * Resources.NotFoundException.
 */
package tw.com.gallerix.gamelingo.util;

import tw.com.gallerix.gamelingo.activity.GlobalApplication;

public class StrUtil {

    public static String getString(int resId) {
        return GlobalApplication.getAppContext().getResources().getString(resId);
    }

}
