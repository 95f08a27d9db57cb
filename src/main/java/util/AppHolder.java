/*
 * FirebaseApp.initializeApp sets up the default app from the context on the first call. A later
 * call, once the default app exists, returns that same app.
 */
package util;

import android.content.Context;

import com.google.firebase.FirebaseApp;

/**
 * The app's Firebase handle.
 */
public final class AppHolder {
    private AppHolder() {
    }

    /** The default FirebaseApp of the context's application. */
    public static FirebaseApp get(Context context) {
        return FirebaseApp.initializeApp(context);
    }
}
