// Stand-in for Glide's Transformation.
package transforms;

import android.content.Context;

import java.security.MessageDigest;

import engine.ImageResource;

public interface ResourceTransform {
    void updateDigest(MessageDigest digest);

    ImageResource transform(Context context, ImageResource resource, int outWidth, int outHeight);
}
