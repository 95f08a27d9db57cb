/*
 * An insets listener that turns the system-bar insets into the view's padding, so content drawn
 * edge to edge is not covered by the status or navigation bar.
 */
package callbacks;

import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

/**
 * Window-insets listener. Kind 0 pads the view by the system bars so edge-to-edge content stays
 * clear of them.
 */
public final class ViewBindingHelper implements OnApplyWindowInsetsListener {
    public final int action;

    public ViewBindingHelper(int action) {
        this.action = action;
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
        Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        // Replaces all four paddings, so any padding the view had from its layout is lost; each
        // insets pass sets them again.
        v.setPadding(bars.left, bars.top, bars.right, bars.bottom);
        // The insets are returned unconsumed, so child views are still offered them.
        return insets;
    }
}
