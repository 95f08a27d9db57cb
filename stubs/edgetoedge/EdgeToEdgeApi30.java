// Stand-in for androidx.activity's edge-to-edge implementation for API 30 (activity 1.8+).
package edgetoedge;

import android.view.Window;
import android.view.WindowManager;

/** Lets the window reach into display cutouts on every edge. */
public class EdgeToEdgeApi30 extends EdgeToEdgeApi29 {
    @Override
    public void adjustLayoutInDisplayCutoutMode(Window window) {
        window.getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_ALWAYS;
    }
}
