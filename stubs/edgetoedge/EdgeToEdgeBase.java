// Stand-in for androidx.activity's edge-to-edge implementation below API 28 (activity 1.8+).
package edgetoedge;

import android.os.Build;
import android.view.View;
import android.view.Window;

import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsControllerCompat;

/** Draws the window behind the system bars and colours the bars with the styles' scrims. */
public class EdgeToEdgeBase {
    public void setUp(SystemBarStyle statusBarStyle, SystemBarStyle navigationBarStyle, Window window, View view, boolean statusBarIsDark,
            boolean navigationBarIsDark) {
        WindowCompat.setDecorFitsSystemWindows(window, false);
        // Below API 23 the library sets translucent bar flags instead of these colours, while this
        // stub colours the bars on every level.
        window.setStatusBarColor(statusBarStyle.scrim(statusBarIsDark));
        // Light navigation bar icons exist from API 26; below it the bar keeps the dark scrim.
        window.setNavigationBarColor(Build.VERSION.SDK_INT >= 26
                ? navigationBarStyle.scrim(navigationBarIsDark) : navigationBarStyle.darkScrim);
        WindowInsetsControllerCompat controller = new WindowInsetsControllerCompat(window, view);
        controller.setAppearanceLightStatusBars(!statusBarIsDark);
        controller.setAppearanceLightNavigationBars(!navigationBarIsDark);
    }

    /** No display cutouts below API 28. */
    public void adjustLayoutInDisplayCutoutMode(Window window) {
    }
}
