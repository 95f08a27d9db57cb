// Stand-in for WorkManager's ExecutionListener.
package processing;

import workmodel.WorkGenerationId;

public interface WorkListener {
    void onExecuted(WorkGenerationId id, boolean needsReschedule);
}
