// Stand-in for CallbackToFutureAdapter.Completer: completes its future.
package futures;

public class Completer implements ResultCompleter {
    public final ListenableResult future = new ListenableResult();

    /**
     * The library Completer's set and setException return whether the value was accepted; here
     * both return nothing and drop what complete reports.
     */
    @Override
    public void set(Object value) {
        future.complete(value);
    }

    @Override
    public void setException(Throwable error) {
        future.completeExceptionally(error);
    }
}
