// Stand-in for Glide's Transformation.
package v3;

import android.content.Context;

import java.security.MessageDigest;

import x3.y_2;

public interface l_2 {
    void a(MessageDigest messageDigest);

    y_2 b(Context context, y_2 resource, int outWidth, int outHeight);
}
