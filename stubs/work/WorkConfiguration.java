// Stand-in for WorkManager's Configuration.
package work;

public class WorkConfiguration {
}
