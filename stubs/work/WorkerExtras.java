// Stand-in for WorkManager's WorkerParameters.RuntimeExtras.
package work;

public class WorkerExtras {
}
