/*
 * Plain "yes" and "no" string values for comparing response results.
 */
package tw.com.gallerix.gamelingo.activity.type;

public class ResponseResult {
    public static String yes = "yes";
    public static String no = "no";
}
