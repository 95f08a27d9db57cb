/*
 * Runs one of three tasks for MainActivity: kind 0 finishes it, kind 1 closes the progress dialog
 * and reports a download error, and any other kind syncs the FCM token.
 */
package app.callbacks;

import android.content.SharedPreferences;
import android.provider.Settings;
import android.widget.Toast;

import ixvavex.parentapp.school.activities.MainActivity;

import auth.AuthStore;

import tasks.TokenUpdateTask;

import popups.ProgressDialogs;

public final class MainTaskRunnable implements Runnable {
    public final int action;
    public final MainActivity activity;

    public MainTaskRunnable(MainActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0 -> activity.finish();
            case 1 -> {
                ProgressDialogs.dismiss();
                Toast.makeText(activity, "Download Error.", Toast.LENGTH_SHORT).show();
            }
            default -> {
                AuthStore user = new AuthStore(activity);
                SharedPreferences preferences = (SharedPreferences) user.prefs;
                String latestFCMToken = preferences.getString("latest_fcm_token", "");
                String lastFCMToken = preferences.getString("last_updated_fcm_token", "");
                String androidID = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);

                // Update FCM token
                if (!lastFCMToken.equals(latestFCMToken)) {
                    // Both keys default to an empty string, so nothing runs when neither is
                    // stored; the update task runs on a new thread, off the caller's thread.
                    new Thread(new TokenUpdateTask(latestFCMToken, androidID, activity, user, 1)).start();
                }
            }
        }
    }
}
