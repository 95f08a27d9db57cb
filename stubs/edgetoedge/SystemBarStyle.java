// Stand-in for androidx.activity.SystemBarStyle.auto(lightScrim, darkScrim, detectDarkMode) (activity 1.8+), shortened name.
package b;

/** A system bar style that follows night mode: its scrim colour for light and dark. */
public final class a0_2 {
    public final int lightScrim, darkScrim;
    public final z_2 detectDarkMode;

    public a0_2(int lightScrim, int darkScrim, z_2 detectDarkMode) {
        this.lightScrim = lightScrim;
        this.darkScrim = darkScrim;
        this.detectDarkMode = detectDarkMode;
    }

    int scrim(boolean isDark) {
        return isDark ? darkScrim : lightScrim;
    }
}
