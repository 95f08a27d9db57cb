// Stand-in for androidx.activity's EdgeToEdge file class (activity 1.8+): default scrims and the chosen implementation.
package b;

public final class l_2 {
    /** Default navigation bar scrim in light mode (white, 90 % opaque). */
    public static final int a = 0xE6FFFFFF;
    /** Default navigation bar scrim in dark mode (near black, 50 % opaque). */
    public static final int b = 0x801B1B1B;
    /** The implementation picked for this API level, kept once chosen. */
    public static m_2 c;

    private l_2() {
    }
}
