/*
 * Five float levels that rise from lowestLevel at 1 to highestLevel at 5, one step apart.
 */
package tw.com.gallerix.gamelingo.activity.type;

public class ZType {
    public final static float lowestLevel = 1f;
    public final static float lowLevel = 2.0f;
    public final static float middleLevel = 3.0f;
    public final static float highLevel = 4f;
    public final static float highestLevel = 5f;
}
