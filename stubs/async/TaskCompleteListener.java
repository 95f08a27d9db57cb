// Stand-in for play-services' OnCompleteListener.
package async;

public interface TaskCompleteListener {
    void onComplete(PendingTask task);
}
