/*
 * Declares an empty class with no fields or methods.
 */
package tw.com.gallerix.gamelingo.service;

public class ScreenRecorder {
}
