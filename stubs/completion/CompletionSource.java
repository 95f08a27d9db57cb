// Stand-in for play-services' TaskCompletionSource: holds the task's result once set.
package completion;

public class CompletionSource {
    public Object result;
    public boolean complete;

    public synchronized void setResult(Object result) {
        // A second call overwrites the result, where play-services would throw.
        this.result = result;
        complete = true;
    }
}
