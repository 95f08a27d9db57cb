// Stand-in for androidx.core's CancellationSignal.OnCancelListener.
package cancel;

public interface CancelListener {
    void onCancel();
}
