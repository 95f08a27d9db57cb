// Stand-in for kotlin's CoroutineContext.plus.
package contextutil;

import coroutinecontext.ExecutionContext;
import coroutines.Dispatcher;
import coroutines.JobHandle;

public final class Contexts {
    /**
     * Kotlin's plus merges elements by key, so a later element replaces an earlier one with the
     * same key; this stub just keeps both arguments.
     */
    public static ExecutionContext plus(Dispatcher dispatcher, JobHandle job) {
        return new ExecutionContext(dispatcher, job);
    }
}
