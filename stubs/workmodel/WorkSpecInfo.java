// Stand-in for WorkManager's WorkSpec: id and generation of a piece of work.
package workmodel;

public final class WorkSpecInfo {
    public final String id;
    public final int generation;

    public WorkSpecInfo(String id, int generation) {
        this.id = id;
        this.generation = generation;
    }
}
