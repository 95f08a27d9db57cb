/*
 * A failed token task is logged and goes no further. A successful one compares the new token
 * twice: with previousToken, to decide whether latest_fcm_token needs writing, and with
 * last_updated_fcm_token, to decide whether an upload is still owed.
 */
package network;

import android.content.SharedPreferences;
import android.util.Log;

import app.callbacks.MainTaskRunnable;

import auth.AuthStore;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import ixvavex.parentapp.school.activities.MainActivity;

/**
 * Receives the push token on the main thread. Kind 6 stores it as latest_fcm_token and, when it
 * is not the last uploaded one, posts the token sync to the main activity.
 */
public final class TokenCallback implements OnCompleteListener<String> {
    public final String previousToken;
    public final AuthStore store;
    public final MainActivity activity;
    public final int action;

    public TokenCallback(String previousToken, AuthStore store, MainActivity activity, int action) {
        this.previousToken = previousToken;
        this.store = store;
        this.activity = activity;
        this.action = action;
    }

    @Override
    public final void onComplete(Task<String> task) {
        if (!task.isSuccessful()) {
            Log.e("TokenCallback", "Fetching FCM token failed", task.getException());
            return;
        }
        String token = task.getResult();
        SharedPreferences prefs = (SharedPreferences) store.prefs;
        // apply updates the in-memory preferences at once and writes to disk later, so the read
        // just below already sees the new value.
        if (!token.equals(previousToken)) prefs.edit().putString("latest_fcm_token", token).apply();
        // A token that was uploaded before is not sent again.
        if (!token.equals(prefs.getString("last_updated_fcm_token", ""))) {
            // Example: previous A, new B, last uploaded A, so B is stored and the sync is posted.
            // If the last uploaded token is already B, nothing is posted.
            activity.runOnUiThread(new MainTaskRunnable(activity, 2));
        }
    }
}
