package app.callbacks;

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

/**
 * Reply handler of a screen's authenticated request, called on the network thread. Kind 2 is the
 * logout reply for (MainActivity, AuthStore); kind 3 the marksheets reply for
 * (MarksheetsActivity, cache File); kind 4 the admit-cards reply for (AdmitCardsActivity, cache File).
 */
public final class ResponseCallback {
    public final int kind;
    public final Object activity;
    public final Object extra;

    public ResponseCallback(int kind, Object activity, Object extra) {
        this.kind = kind;
        this.activity = activity;
        this.extra = extra;
    }

    public void onResponse(int code, String body) {
        switch (kind) {
            case 2 -> endSession();
            case 4 -> AdmitCardsActivity.showReply((AdmitCardsActivity) activity, (File) extra, body,
                    code / 100 == 2 ? null : serverMessage(body));
            default -> {
                MarksheetsActivity screen = (MarksheetsActivity) activity;
                if (code / 100 != 2) {
                    showError(screen, serverMessage(body));
                    return;
                }
                // The fresh reply replaces the cached copy that the screen reads first next time.
                new Thread(new BackgroundTask((File) extra, new WriteCallback() {
                    @Override
                    public void onResult(int code) {
                        Log.d("ResponseCallback", "marksheets cache written: " + code);
                    }

                    @Override
                    public void onError(IOException e) {
                        Log.e("ResponseCallback", "marksheets cache not written", e);
                    }
                }, body, 10)).start();
                screen.runOnUiThread(() -> {
                    MarksheetsActivity.displayMarksheets(screen, body);
                    screen.binding.swipeRefreshLayout.setRefreshing(false);
                });
            }
        }
    }

    public void onFailure(String message) {
        switch (kind) {
            case 2 -> endSession();
            case 4 -> AdmitCardsActivity.showReply((AdmitCardsActivity) activity, (File) extra, null, message);
            default -> showError((MarksheetsActivity) activity, message);
        }
    }

    /** Logout ends here whatever the server answered: the stored session goes, the login screen opens. */
    private void endSession() {
        MainActivity screen = (MainActivity) activity;
        ((SharedPreferences) ((AuthStore) extra).prefs).edit().clear().commit();
        screen.runOnUiThread(() -> {
            com.bumptech.glide.e.e();
            screen.startActivity(new Intent(screen, LoginActivity.class));
            screen.finish();
        });
    }

    private static void showError(MarksheetsActivity screen, String message) {
        screen.runOnUiThread(() -> {
            ErrorLogger.showError(screen, message);
            screen.binding.swipeRefreshLayout.setRefreshing(false);
        });
    }

    /** The "message" of a JSON error reply, or the body as it came. */
    private static String serverMessage(String body) {
        try {
            return new JSONObject(body).optString("message", body);
        } catch (Exception e) {
            return body;
        }
    }
}
