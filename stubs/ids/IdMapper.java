// Stand-in for WorkManager's WorkSpec.generationalId().
package ids;

import workmodel.WorkGenerationId;
import workmodel.WorkSpecInfo;

public final class IdMapper {
    public static WorkGenerationId generationIdOf(WorkSpecInfo spec) {
        return new WorkGenerationId(spec.id, spec.generation);
    }
}
