// Stand-in for fragment's DefaultSpecialEffectsController.AnimationInfo.
package fragmenteffects;

public class AnimationInfo extends SpecialEffectsInfo {
}
