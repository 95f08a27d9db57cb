// Stand-in for fragment's SpecialEffectsInfo.
package androidx.fragment.app;

public class f_2 {
    public boolean completed;

    /** Marks the special effect complete. */
    public void f() {
        completed = true;
    }
}
