// Stand-in for the push-message service base class (no push library is served here).
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;

public abstract class FirebaseMessagingService extends Service {
    /** Handles one delivered message intent; the stand-in gets no messages to hand on. */
    public void handleIntent(Intent intent) {
    }

    /** Finishes the intent's task: the service stops once it is done. */
    public void a(Intent intent) {
        stopSelf();
    }
}
