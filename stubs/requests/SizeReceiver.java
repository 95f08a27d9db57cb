// Stand-in for Glide's SizeReadyCallback.
package requests;

public interface SizeReceiver {
    void onSizeReady(int width, int height);
}
