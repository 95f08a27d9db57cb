// Stand-in for fragment's SpecialEffectsInfo.
package fragmenteffects;

public class SpecialEffectsInfo {
    public boolean completed;

    /** Marks the special effect complete. */
    public void completeSpecialEffect() {
        completed = true;
    }
}
