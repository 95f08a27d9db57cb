// Stand-in for WorkManager's Processor: its lock, listeners and the runners it tracks.
package processing;

import android.content.Context;

import androidx.work.impl.WorkDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

import taskexecutor.WorkTaskExecutor;
import work.WorkConfiguration;

public class WorkProcessor {
    public static final String TAG = "Processor";

    public final Object lock = new Object();
    public final ArrayList<WorkListener> listeners = new ArrayList<>();
    public final HashMap<String, WorkerRunner> runningWorkers = new HashMap<>();
    public final HashMap<String, Set> workTokens = new HashMap<>();
    public Context context;
    public WorkConfiguration configuration;
    public WorkTaskExecutor taskExecutor;
    public WorkDatabase database;

    /**
     * The library keeps separate foreground and enqueued maps and looks in both, while one map
     * serves here.
     */
    public WorkerRunner findRunner(String workSpecId) {
        return runningWorkers.get(workSpecId);
    }

    public WorkerRunner removeRunner(String workSpecId) {
        workTokens.remove(workSpecId);
        return runningWorkers.remove(workSpecId);
    }
}
