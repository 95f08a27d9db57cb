// Stand-in for androidx.activity's edge-to-edge implementation for API 28 (activity 1.8+), shortened name.
package b;

import android.view.Window;
import android.view.WindowManager;

/** Also lets the window reach into short-edge display cutouts. */
public class n_2 extends m_2 {
    @Override
    public void a(Window window) {
        window.getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
    }
}
