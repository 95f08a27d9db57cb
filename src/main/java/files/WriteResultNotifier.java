/*
 * A Runnable that delivers a stored result code to WriteCallback.onResult when run, so the worker
 * thread can post the code to the main thread.
 */
package files;

/**
 * Posts a write result code to its callback.
 */
public final class WriteResultNotifier implements Runnable {
    public final WriteCallback callback;
    public final int result;

    public WriteResultNotifier(WriteCallback callback, int result) {
        this.callback = callback;
        this.result = result;
    }

    @Override
    public void run() {
        callback.onResult(result);
    }
}
