// Stand-in for fragment's SpecialEffectsController.Operation.
package androidx.fragment.app;

public class x0_2 {
}
