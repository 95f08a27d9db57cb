// Stand-in for kotlin's CoroutineContext: the elements a coroutine runs with.
package coroutinecontext;

public final class ExecutionContext {
    public final Object[] elements;

    public ExecutionContext(Object... elements) {
        this.elements = elements;
    }
}
