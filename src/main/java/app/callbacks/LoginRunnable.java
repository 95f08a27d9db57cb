/*
 * Does UI work for a ResponseHandler chosen by action: kind 0 opens MainActivity from the
 * handler's LoginActivity and finishes that activity so Back does not return to login, and any
 * other kind shows the empty-body error.
 */
package app.callbacks;

import android.content.Intent;

import ixvavex.parentapp.school.activities.LoginActivity;
import ixvavex.parentapp.school.activities.MainActivity;

import handlers.ResponseHandler;

public final class LoginRunnable implements Runnable {
    public final int action;
    public final ResponseHandler client;

    public LoginRunnable(ResponseHandler client, int action) {
        this.action = action;
        this.client = client;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0 -> {
                LoginActivity activity = (LoginActivity) client.owner;
                Intent mainIntent = new Intent(activity, MainActivity.class);
                activity.startActivity(mainIntent);
                activity.finish();
            }
            default -> client.showError("Error: Empty response body");
        }
    }
}
