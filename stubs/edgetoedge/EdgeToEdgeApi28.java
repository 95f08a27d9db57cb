// Stand-in for androidx.activity's edge-to-edge implementation for API 28 (activity 1.8+).
package edgetoedge;

import android.view.Window;
import android.view.WindowManager;

/** Also lets the window reach into short-edge display cutouts. */
public class EdgeToEdgeApi28 extends EdgeToEdgeBase {
    @Override
    public void adjustLayoutInDisplayCutoutMode(Window window) {
        window.getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
    }
}
