// Stand-in for emoji2's FontRequestMetadataLoader: loads the emoji font on its executor.
package androidx.emoji2.text;

import java.util.concurrent.Executor;

public final class t_2 implements k_2 {
    public final Object r = new Object();
    public Executor t;

    /** No emoji font library is served here, so the load fails on the loading executor. */
    @Override
    public void a(m_2 callback) {
        Executor executor;
        synchronized (r) {
            executor = t;
        }
        executor.execute(() -> callback.onFailed(new IllegalStateException("No emoji font to load")));
    }
}
