// Stand-in for play-services' Continuation.
package async;

public interface TaskContinuation {
    Object then(PendingTask task);
}
