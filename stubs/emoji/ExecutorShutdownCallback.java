// Stand-in for emoji2's loader callback that forwards the result, then shuts the executor down.
package emoji;

import java.util.concurrent.ThreadPoolExecutor;

import emoji.ErrorLogger;

public final class ExecutorShutdownCallback implements ErrorLogger {
    public final ErrorLogger callback;
    public final ThreadPoolExecutor executor;

    public ExecutorShutdownCallback(ErrorLogger callback, ThreadPoolExecutor executor) {
        this.callback = callback;
        this.executor = executor;
    }

    @Override
    public void onFailed(Throwable throwable) {
        try {
            callback.onFailed(throwable);
        } finally {
            executor.shutdown();
        }
    }
}
