/*
 * Handles the reply to an authenticated GET made through AuthStore.fetch, and also receives the
 * result of the cache write it starts. The kind decides how activity and extra are cast. A logout
 * ends the session whatever the outcome. A list reply with a 2xx code is saved to the cache file
 * on a new thread and shown on the UI thread, and any other code shows the server's error message.
 */
package app.callbacks;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import auth.AuthStore;

import files.WriteCallback;

import helpers.ErrorLogger;

import ixvavex.parentapp.school.activities.AdmitCardsActivity;
import ixvavex.parentapp.school.activities.LoginActivity;
import ixvavex.parentapp.school.activities.MainActivity;
import ixvavex.parentapp.school.activities.MarksheetsActivity;

import java.io.File;
import java.io.IOException;

import org.json.JSONObject;

import popups.ProgressDialogs;

/**
 * Reply handler of a screen's authenticated request, called on the network thread. Kind 2 is the
 * logout reply for (MainActivity, AuthStore). Kinds 3 and 4 are the list replies of
 * (MarksheetsActivity, cache File) and (AdmitCardsActivity, cache File): a success is written to
 * the cache file and shown, anything else shows the error.
 */
public final class ResponseCallback implements WriteCallback {
    public final int kind;
    public final Object activity;
    public final Object extra;

    public ResponseCallback(int kind, Object activity, Object extra) {
        this.kind = kind;
        this.activity = activity;
        this.extra = extra;
    }

    public void onResponse(int code, String body) {
        // This check comes before the status code, so a refused or failed logout still signs the
        // user out.
        if (kind == 2) {
            endSession();
            return;
        }
        Activity screen = (Activity) activity;
        // Any code outside 200–299, e.g. 401, shows the reply's JSON message rather than the list.
        if (code / 100 != 2) {
            onFailure(serverMessage(body));
            return;
        }
        // The fresh reply replaces the cached copy that the screen reads first next time.
        new Thread(new BackgroundTask((File) extra, this, body, 10)).start();
        // Display does not wait for the cache write; the two run side by side.
        screen.runOnUiThread(() -> {
            // Kind 4 is the admit cards; any other kind that reaches here is shown as marksheets.
            if (kind == 4) AdmitCardsActivity.displayAdmitCards((AdmitCardsActivity) screen, body);
            else MarksheetsActivity.displayMarksheets((MarksheetsActivity) screen, body);
        });
    }

    public void onFailure(String message) {
        if (kind == 2) endSession();
        else ((Activity) activity).runOnUiThread(() -> ErrorLogger.showError((Activity) activity, message));
    }

    /** Cache write result: 0 written, 1 cannot write. */
    @Override
    public void onResult(int code) {
        Log.d("ResponseCallback", "cache written: " + code);
    }

    @Override
    public void onError(IOException e) {
        Log.e("ResponseCallback", "cache not written", e);
    }

    /** Logout ends here whatever the server answered: the stored session goes, the login screen opens. */
    private void endSession() {
        MainActivity screen = (MainActivity) activity;
        ((SharedPreferences) ((AuthStore) extra).prefs).edit().clear().commit();
        screen.runOnUiThread(() -> {
            ProgressDialogs.dismiss();
            screen.startActivity(new Intent(screen, LoginActivity.class));
            screen.finish();
        });
    }

    /** The "message" of a JSON error reply, or the body as it came. */
    private static String serverMessage(String body) {
        try {
            // optString falls back to the raw body when the key is absent, and a body that is not
            // JSON is returned unchanged.
            return new JSONObject(body).optString("message", body);
        } catch (Exception e) {
            return body;
        }
    }
}
