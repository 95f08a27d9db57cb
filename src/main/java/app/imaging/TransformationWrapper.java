/*
 * Applies a wrapped transformation to the first frame of an animated FrameDrawable and stores the
 * result in the drawable's FrameLoader, then returns the same resource. Digest, equality and hash
 * all delegate to the wrapped transform, so two wrappers around equal transforms are
 * interchangeable as keys.
 */
package app.imaging;

import android.content.Context;
import android.graphics.Bitmap;

import bitmaps.BitmapHolder;

import com.bumptech.glide.Glide;

import java.security.MessageDigest;

import engine.ImageResource;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

import transforms.ResourceTransform;

import util.Checks;

/**
 * Transform on another transformation and rely on another transformation's method
 * for bitmap recycling.
 */
public final class TransformationWrapper implements ResourceTransform {
    public final ResourceTransform wrapped;

    public TransformationWrapper(ResourceTransform wrapped) {
        Checks.checkNotNull(wrapped, "Argument must not be null");
        this.wrapped = wrapped;
    }

    @Override
    public void updateDigest(MessageDigest digest) {
        wrapped.updateDigest(digest);
    }

    @Override
    public ImageResource transform(Context context, ImageResource resource, int outWidth, int outHeight) {
        // Both casts assume the resource holds a FrameDrawable whose loader is a FrameLoader;
        // anything else throws ClassCastException.
        FrameDrawable gifDrawable = (FrameDrawable) resource.get();
        BitmapPool bitmapPool = Glide.get(context).getBitmapPool();
        Bitmap firstBitmap = ((FrameLoader) gifDrawable.state.loader).firstFrame;
        BitmapHolder firstFrame = new BitmapHolder(firstBitmap, bitmapPool);
        // The first frame goes through the wrapped transform as a BitmapHolder built with Glide's
        // bitmap pool, so the holder can recycle it afterwards.
        ImageResource transformed = wrapped.transform(context, firstFrame, outWidth, outHeight);
        if (!firstFrame.equals(transformed)) {
            // Recycle the first frame when the transformation produced a different resource.
            firstFrame.recycle();
        }
        Bitmap transformedBitmap = (Bitmap) transformed.get();
        ((FrameLoader) gifDrawable.state.loader).setTransformation(wrapped, transformedBitmap);

        // The input resource is returned because the change is held inside the loader, not in a
        // new drawable.
        return resource;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof TransformationWrapper) {
            TransformationWrapper other = (TransformationWrapper) o;
            return wrapped.equals(other.wrapped);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return wrapped.hashCode();
    }
}
