/*
 * Formats the current day as a year-month-day digit key.
 */
package tw.com.gallerix.gamelingo.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CommonUtil {

    /**
     * Today's key, such as 20261217.
     */
    public static String getToday() {
        // Locale.US keeps the digits ASCII whatever the device locale is.
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }
}
