// Stand-in for CallbackToFutureAdapter.getFuture.
package futures;

public final class CallbackToFutureAdapter {
    private CallbackToFutureAdapter() {
    }

    /** Runs the resolver with a new completer and returns the future that the completer completes. */
    public static CompleterFuture getFuture(Resolver resolver) {
        Completer completer = new Completer();
        // The library puts a resolver's exception on the future, while here it escapes getFuture.
        resolver.attachCompleter(completer);
        return new CompleterFuture(completer.future);
    }
}
