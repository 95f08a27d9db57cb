// Stand-in for kotlinx's CoroutineDispatcher (WorkManager's task dispatcher).
package coroutines;

public class Dispatcher {
}
