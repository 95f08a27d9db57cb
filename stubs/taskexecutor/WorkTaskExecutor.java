// Stand-in for WorkManager's TaskExecutor: its main-thread executor and task dispatcher.
package taskexecutor;

import common.MainExecutor;
import coroutines.Dispatcher;

public class WorkTaskExecutor {
    public final Object mainThreadExecutor = new MainExecutor();
    public final Object taskDispatcher = new Dispatcher();
}
