// Stand-in for CallbackToFutureAdapter.Resolver.
package futures;

public interface Resolver {
    Object attachCompleter(Completer completer);
}
