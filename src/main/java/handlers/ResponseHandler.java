/*
 * Turns the raw status and body of the login request into UI actions on the login screen. A
 * success writes the token and its expiry to the app's private preferences, closes the progress
 * dialog and runs LoginRunnable 0. An empty body runs LoginRunnable 1. Every refusal, parse error
 * and network failure goes through showError. Because the owner is cast to LoginActivity there,
 * owner must be a LoginActivity even though it is typed Object.
 */
package handlers;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import app.callbacks.LoginRunnable;

import com.google.android.material.snackbar.Snackbar;

import ixvavex.parentapp.school.activities.LoginActivity;

import org.json.JSONObject;

import popups.ProgressDialogs;

/**
 * Reply handler of a form request. Kind 2 is the login reply for a LoginActivity owner: a success
 * stores the session and opens the main screen, a refusal shows the server's message. Called on
 * the network thread.
 */
public final class ResponseHandler {
    public final int kind;
    public final Object owner;

    public ResponseHandler(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    public void onResponse(int code, String body) {
        Activity activity = (Activity) owner;
        // Checked first: an empty body cannot be parsed, and it does not dismiss the dialog here.
        if (body.isEmpty()) {
            activity.runOnUiThread(new LoginRunnable(this, 1));
            return;
        }
        try {
            JSONObject json = new JSONObject(body);
            // code / 100 keeps the hundreds digit, so 200 and 201 pass and 401 or 500 fail; a 2xx
            // reply without status "success" is refused too.
            if (code / 100 != 2 || !"success".equals(json.optString("status"))) {
                showError(json.optString("message", "Login failed."));
                return;
            }
            JSONObject data = json.getJSONObject("data");
            // Preferences named after the package are where other screens read "token", for
            // example AdmitCardsActivity.
            SharedPreferences prefs = activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE);
            prefs.edit().putString("token", data.getString("token"))
                    .putString("token_expiration", data.getString("token_expiration")).commit();
            activity.runOnUiThread(ProgressDialogs::dismiss);
            // Posted after the dismiss, and the UI thread runs posted tasks in order, so the
            // dialog is closed before LoginRunnable 0 runs.
            activity.runOnUiThread(new LoginRunnable(this, 0));
        } catch (Exception e) {
            // Also catches a success reply missing "data", "token" or "token_expiration", and
            // shows the exception message.
            showError(e.getMessage());
        }
    }

    public void onFailure(String message) {
        showError(message);
    }

    /** Dismisses the progress dialog and shows the message in a snackbar on the login screen. */
    public void showError(String message) {
        LoginActivity activity = (LoginActivity) owner;
        activity.runOnUiThread(() -> {
            ProgressDialogs.dismiss();
            // String.valueOf shows "null" instead of failing when the message is null.
            Snackbar.make(activity.root, String.valueOf(message), Snackbar.LENGTH_SHORT).show();
        });
    }
}
