// Stand-in for emoji2's loader callback that forwards the result, then shuts the executor down.
package androidx.emoji2.text;

import java.util.concurrent.ThreadPoolExecutor;

import emoji.ErrorLogger;

public final class m_2 implements ErrorLogger {
    public final ErrorLogger callback;
    public final ThreadPoolExecutor executor;

    public m_2(ErrorLogger callback, ThreadPoolExecutor executor) {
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
