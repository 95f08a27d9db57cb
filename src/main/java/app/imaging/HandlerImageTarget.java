/*
 * An image load target that delivers a loaded Bitmap to a Handler at a fixed uptime instead of
 * drawing it. It always requests the original image size. When the image is ready it stores the
 * bitmap in its resource field and posts itself as a message, so the handler reads the bitmap from
 * the target. Clearing the load drops that reference. The lifecycle and placeholder callbacks do
 * nothing.
 */
package app.imaging;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

import com.bumptech.glide.request.target.Target;

import errors.Failures;

import requests.LoadRequest;
import requests.SizeReceiver;

import targets.ImageTarget;

import util.ImageUtils;

public final class HandlerImageTarget implements ImageTarget {

    public final Handler handler;
    public final int what;
    /**
     * An absolute time on the uptime clock, as taken by Handler.sendMessageAtTime, not a delay.
     */
    public final long uptimeMillis;

    public final int width;
    public final int height;
    public Bitmap resource;
    public LoadRequest request;

    @Override
    public LoadRequest getRequest() {
        return request;
    }

    public HandlerImageTarget(Handler handler, int what, long uptimeMillis) {
        // The size is fixed at Target.SIZE_ORIGINAL and checked by ImageUtils before any field is
        // set.
        if (!ImageUtils.isValidSize(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)) {
            Failures.fail("Width and height must both be > 0 or Target#SIZE_ORIGINAL, but given width: " + Target.SIZE_ORIGINAL + " and height: " + Target.SIZE_ORIGINAL);
            throw null;
        } else {
            width = Target.SIZE_ORIGINAL;
            height = Target.SIZE_ORIGINAL;
            this.handler = handler;
            this.what = what;
            this.uptimeMillis = uptimeMillis;
        }
    }

    @Override
    public void onResourceReady(Object resource) {
        this.resource = (Bitmap) resource;
        // The message code is 1 and obj is this target. The handler must take resource from the
        // target before a clear sets it to null.
        Message msg = this.handler.obtainMessage(1, this);
        this.handler.sendMessageAtTime(msg, this.uptimeMillis);
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
        this.resource = null;
    }

    @Override
    public void setRequest(LoadRequest request) {
        this.request = request;
    }

    @Override
    public void getSize(SizeReceiver cb) {
        // Answers synchronously with SIZE_ORIGINAL for both sides, so the load does not wait for a
        // layout pass.
        cb.onSizeReady(this.width, this.height);
    }

    @Override
    public void removeCallback(SizeReceiver cb) {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
    }

    @Override
    public void onLoadStarted(Drawable drawable) {
    }

    @Override
    public void onStart() {
    }
}
