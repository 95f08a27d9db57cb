// Stand-in for the coroutine body of WorkManager's WorkerWrapper.launch().
package processing;

import functions.Producer;

public final class WorkerCoroutine implements Producer {
    public final WorkerRunner runner;

    public WorkerCoroutine(WorkerRunner runner, Object continuation, int kind) {
        this.runner = runner;
    }

    /** Runs the work; the stand-in runner holds no worker, so it ends asking for no reschedule. */
    @Override
    public Object invoke() {
        return Boolean.FALSE;
    }
}
