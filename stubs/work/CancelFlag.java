// Stand-in for WorkManager's executeAsync cancel listener: raises the flag.
package work;

import java.util.concurrent.atomic.AtomicBoolean;

public final class CancelFlag implements Runnable {
    public final AtomicBoolean cancelled;

    public CancelFlag(AtomicBoolean cancelled, int kind) {
        this.cancelled = cancelled;
    }

    @Override
    public void run() {
        cancelled.set(true);
    }
}
