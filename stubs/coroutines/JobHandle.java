// Stand-in for kotlinx's Job: a job under an optional parent.
package coroutines;

public final class JobHandle {
    public final JobHandle parent;

    public JobHandle(JobHandle parent) {
        this.parent = parent;
    }
}
