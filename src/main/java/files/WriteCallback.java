/*
 * Reports the outcome of a file write: a result code or the IOException that stopped it.
 */
package files;

import java.io.IOException;

/**
 * Result of a file write by BackgroundTask's default kind, delivered on the main thread.
 */
public interface WriteCallback {
    /** code 0: written, 1: the file cannot be written. */
    void onResult(int code);

    /**
     * Called instead of onResult when the write threw an IOException.
     */
    void onError(IOException e);
}
