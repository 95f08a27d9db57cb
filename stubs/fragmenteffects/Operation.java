// Stand-in for fragment's SpecialEffectsController.Operation.
package fragmenteffects;

public class Operation {
}
