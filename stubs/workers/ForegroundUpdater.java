// Stand-in for the body of WorkManager's WorkForegroundUpdater.setForegroundAsync.
package workers;

import tasks.VoidTask;

public interface ForegroundUpdater extends VoidTask {
}
