/*
 * run builds a form body with the token and device id and posts it to update-fcm-token.php with
 * the stored login token in a Bearer header. It then blocks on the shared ClientHolder client
 * until the reply arrives. Only a 2xx reply records the token, and that record is what
 * TokenCallback checks to skip a second upload. A refused or failed upload leaves it unset, so the
 * next token check posts the sync again.
 */
package tasks;

import android.content.SharedPreferences;
import android.util.Log;

import auth.AuthStore;

import clients.ClientHolder;

import ixvavex.parentapp.school.activities.MainActivity;
import ixvavex.parentapp.tcmschool.R;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Kind 1 uploads the push token with the device id. It runs on its own thread, so the request is
 * synchronous; on success the token is stored as last_updated_fcm_token.
 */
public final class TokenUpdateTask implements Runnable {
    public final String latestFcmToken;
    public final String androidId;
    public final MainActivity activity;
    public final AuthStore store;
    public final int action;

    public TokenUpdateTask(String latestFcmToken, String androidId, MainActivity activity, AuthStore store, int action) {
        this.latestFcmToken = latestFcmToken;
        this.androidId = androidId;
        this.activity = activity;
        this.store = store;
        this.action = action;
    }

    @Override
    public final void run() {
        // The same preferences hold the login token for the header and receive the uploaded token.
        SharedPreferences prefs = (SharedPreferences) store.prefs;
        FormBody body = new FormBody.Builder()
                .add("fcm_token", latestFcmToken)
                .add("device_id", androidId)
                .build();
        Request request = new Request.Builder()
                .url(activity.getString(R.string.website_url) + "/api/parent/auth/update-fcm-token.php")
                .header("Authentication", "Bearer " + prefs.getString("token", ""))
                .post(body)
                .build();
        // try-with-resources closes the response and its body on every path, which releases the
        // connection.
        try (Response response = ClientHolder.client.newCall(request).execute()) {
            if (response.isSuccessful()) {
                prefs.edit().putString("last_updated_fcm_token", latestFcmToken).apply();
            } else {
                Log.e("TokenUpdateTask", "FCM token upload refused: " + response.code());
            }
        } catch (IOException e) {
            Log.e("TokenUpdateTask", "FCM token upload failed", e);
        }
    }
}
