// Stand-in for CallbackToFutureAdapter's SafeFuture: the future a Completer completes.
package futures;

public final class CompleterFuture {
    public final ListenableResult delegate;

    public CompleterFuture(ListenableResult delegate) {
        this.delegate = delegate;
    }
}
