// Stand-in for kotlin's Function0<Unit>: work run for its effect.
package tasks;

public interface VoidTask {
    /**
     * Returns nothing, unlike Function0, whose invoke returns Unit.
     */
    void invoke();
}
