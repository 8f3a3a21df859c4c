/*
 * Holds a single mutable static int, d, which starts at 1.
 */
package tw.com.gallerix.gamelingo.type;

public class ToastType {
    public static int d = 1;
}
