// Stand-in for fragment's SpecialEffectsController: its container.
package fragmenteffects;

import android.view.ViewGroup;

public class SpecialEffectsController {
    public final ViewGroup container;

    public SpecialEffectsController(ViewGroup container) {
        this.container = container;
    }
}
