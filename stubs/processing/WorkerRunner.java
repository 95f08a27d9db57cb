// Stand-in for WorkManager's WorkerWrapper: the spec it runs and its executor.
package processing;


import taskexecutor.WorkTaskExecutor;
import workmodel.WorkSpecInfo;

public final class WorkerRunner {
    public final WorkSpecInfo workSpec;
    public final WorkTaskExecutor taskExecutor;

    public WorkerRunner(WorkerRunnerBuilder builder) {
        workSpec = builder.workSpec;
        taskExecutor = builder.taskExecutor;
    }
}
