// Stand-in for WorkManager's WorkerWrapper.Builder.
package processing;

import android.content.Context;

import androidx.work.impl.WorkDatabase;

import java.util.ArrayList;

import taskexecutor.WorkTaskExecutor;
import work.WorkConfiguration;
import workmodel.WorkSpecInfo;

public final class WorkerRunnerBuilder {
    public final int kind;
    public WorkConfiguration configuration;
    public WorkTaskExecutor taskExecutor;
    public WorkProcessor processor;
    public WorkDatabase database;
    public WorkSpecInfo workSpec;
    public ArrayList tags;
    public Context appContext;

    /**
     * WorkManager's Builder takes its context, configuration, executor, processor, database, spec
     * and tags as constructor arguments; this stub takes only kind and leaves every other field
     * for callers to set.
     */
    public WorkerRunnerBuilder(int kind) {
        this.kind = kind;
    }
}
