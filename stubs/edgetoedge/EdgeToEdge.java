// Stand-in for androidx.activity's EdgeToEdge file class (activity 1.8+): default scrims and the chosen implementation.
package edgetoedge;

public final class EdgeToEdge {
    /** Default navigation bar scrim in light mode (white, 90 % opaque). */
    public static final int DEFAULT_LIGHT_SCRIM = 0xE6FFFFFF;
    /** Default navigation bar scrim in dark mode (near black, 50 % opaque). */
    public static final int DEFAULT_DARK_SCRIM = 0x801B1B1B;
    /** The implementation picked for this API level, kept once chosen. */
    public static EdgeToEdgeBase impl;

    private EdgeToEdge() {
    }
}
