/*
 * A Runnable that hands a stored IOException to a WriteCallback's onError when run. Creating it on
 * the worker thread and posting it to the main thread moves the failure onto that thread.
 */
package files;

import java.io.IOException;

/**
 * Posts a write error to its callback. Stage 0: the file could not be created, 1: not written.
 */
public final class WriteErrorNotifier implements Runnable {
    public final WriteCallback callback;
    public final IOException error;
    public final int stage;

    public WriteErrorNotifier(WriteCallback callback, IOException error, int stage) {
        this.callback = callback;
        this.error = error;
        this.stage = stage;
    }

    @Override
    public void run() {
        // The callback gets only the exception, not the stage.
        callback.onError(error);
    }
}
