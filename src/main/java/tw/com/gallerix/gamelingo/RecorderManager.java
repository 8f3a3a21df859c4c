/*
 * Declares an empty class with no fields or methods.
 */
package tw.com.gallerix.gamelingo;

public class RecorderManager {
}
