// Stand-in for emoji2's FontRequestMetadataLoader: loads the emoji font on its executor.
package emoji;

import java.util.concurrent.Executor;

public final class FontRequestMetadataLoader implements MetadataRepoLoader {
    public final Object lock = new Object();
    public Executor executor;

    /** No emoji font library is served here, so the load fails on the loading executor. */
    @Override
    public void load(ExecutorShutdownCallback callback) {
        Executor loadExecutor;
        synchronized (lock) {
            loadExecutor = executor;
        }
        // With no executor set, the library makes its own, while here a null executor throws.
        loadExecutor.execute(() -> callback.onFailed(new IllegalStateException("No emoji font to load")));
    }
}
