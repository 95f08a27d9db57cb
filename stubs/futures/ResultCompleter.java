// Stand-in for CallbackToFutureAdapter.Completer's completing side.
package futures;

public interface ResultCompleter {
    void set(Object value);

    void setException(Throwable error);
}
