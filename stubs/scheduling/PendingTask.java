// Stand-in for two shrinker-merged lambdas: datatransport's critical section that stores an
// event (kind 0) and WorkManager's launchFuture resolver (kind 4).
package scheduling;

import android.content.ContentValues;

import functions.Producer;
import futures.Completer;
import futures.Resolver;
import sync.GuardedSection;
import transport.TransportTarget;

public final class PendingTask implements GuardedSection, Resolver {
    public final Object first, second, third;
    public final int kind;

    public PendingTask(Object first, Object second, Object third, int kind) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.kind = kind;
    }

    /** Kind 0: stores the event under its backend, at the default priority. */
    @Override
    public Object execute() {
        // The library stores the whole event at the context's priority and then schedules an
        // upload, while here only the backend and priority 0 are written.
        ContentValues values = new ContentValues();
        values.put("backend_name", ((TransportTarget) second).backendName);
        values.put("priority", 0);
        ((EventScheduler) first).guard.getDatabase().insert("events", null, values);
        return null;
    }

    /** Kind 4: runs the coroutine and completes the completer with its result. */
    @Override
    public Object attachCompleter(Completer completer) {
        try {
            completer.set(((Producer) third).invoke());
        } catch (Throwable t) {
            completer.setException(t);
        }
        return "launchFuture";
    }
}
