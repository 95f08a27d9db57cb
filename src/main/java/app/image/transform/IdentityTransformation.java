package app.image.transform;

import android.content.Context;

import java.security.MessageDigest;

import v3.l_2;

import x3.y_2;

// Returns the given resource unchanged
public final class IdentityTransformation implements l_2 {

    /**
     * The class keeps no state, so one shared instance serves every use.
     */
    public static final IdentityTransformation INSTANCE = new IdentityTransformation();

    @Override
    public void a(MessageDigest messageDigest) {}

    @Override
    public y_2 b(Context context, y_2 resource, int outWidth, int outHeight) {
        return resource;
    }
}
