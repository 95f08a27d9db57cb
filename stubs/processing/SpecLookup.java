// Stand-in for WorkManager's lambda that reads a work spec (and its tags) by id.
package processing;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public final class SpecLookup implements Callable<Object> {
    public final WorkProcessor processor;
    public final String workSpecId;

    public SpecLookup(WorkProcessor processor, ArrayList tags, String workSpecId, int kind) {
        // Tags and kind are dropped here, while the library's lookup also fills the tags list.
        this.processor = processor;
        this.workSpecId = workSpecId;
    }

    /** The stand-in database keeps no tags, so only the spec is read. */
    @Override
    public Object call() {
        return processor.database.specs.get(workSpecId);
    }
}
