// Stand-in for fragment's DefaultSpecialEffectsController.AnimationInfo.
package androidx.fragment.app;

public class e extends f_2 {
}
