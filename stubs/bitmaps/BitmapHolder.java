// Stand-in for Glide's BitmapResource: a bitmap that goes back to its pool when recycled.
package bitmaps;

import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

import engine.ImageResource;

public final class BitmapHolder implements ImageResource {
    public final Bitmap bitmap;
    public final BitmapPool pool;

    public BitmapHolder(Bitmap bitmap, BitmapPool pool) {
        // Unlike Glide's BitmapResource, this accepts a null bitmap or pool.
        this.bitmap = bitmap;
        this.pool = pool;
    }

    @Override
    public Object get() {
        return bitmap;
    }

    public void recycle() {
        pool.put(bitmap);
    }
}
