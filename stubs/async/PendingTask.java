// Stand-in for play-services' Task.
package async;

public abstract class PendingTask {
}
