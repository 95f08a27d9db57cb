// Stand-in for fragment's SpecialEffectsController: its container.
package androidx.fragment.app;

import android.view.ViewGroup;

public class j_2 {
    public final ViewGroup a;

    public j_2(ViewGroup a) {
        this.a = a;
    }
}
