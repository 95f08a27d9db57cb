// Stand-in for com.google.firebase.FirebaseApp (Firebase is not served here): holds the application context.
package com.google.firebase;

import android.content.Context;

/** The default app: only the application context that the messaging stand-in needs. */
public final class FirebaseApp {
    private final Context applicationContext;

    private FirebaseApp(Context applicationContext) {
        this.applicationContext = applicationContext;
    }

    /** The default app of this context's application. */
    public static FirebaseApp initializeApp(Context context) {
        // Gives a new object on every call, where Firebase returns its one default app.
        return new FirebaseApp(context.getApplicationContext());
    }

    public Context getApplicationContext() {
        return applicationContext;
    }
}
