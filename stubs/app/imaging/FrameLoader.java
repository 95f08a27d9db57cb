// Stand-in for Glide's GifFrameLoader: the first frame and the transformation of the frames.
package app.imaging;

import android.graphics.Bitmap;

import transforms.ResourceTransform;

public final class FrameLoader {
    public Bitmap firstFrame;
    public ResourceTransform transformation;

    public void setTransformation(ResourceTransform transformation, Bitmap firstFrame) {
        // Stores both without the null checks or request update that Glide's GifFrameLoader
        // performs.
        this.transformation = transformation;
        this.firstFrame = firstFrame;
    }
}
