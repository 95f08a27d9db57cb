// Stand-in for WorkManager's WorkerWrapper: the spec it runs and its executor.
package processing;

import com.google.android.gms.internal.measurement.b4_2;

import taskexecutor.WorkTaskExecutor;
import workmodel.WorkSpecInfo;

public final class WorkerRunner {
    public final WorkSpecInfo workSpec;
    public final WorkTaskExecutor taskExecutor;

    public WorkerRunner(b4_2 builder) {
        workSpec = builder.s;
        taskExecutor = builder.p;
    }
}
