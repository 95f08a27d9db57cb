// Stand-in for com.google.firebase.messaging.FirebaseMessaging (Firebase is not served here): a device-made token, no network.
package com.google.firebase.messaging;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import java.util.UUID;

/** Push token source. The token is a random id made once and kept in this stand-in's own preferences. */
public final class FirebaseMessaging {
    private final FirebaseApp app;

    private FirebaseMessaging(FirebaseApp app) {
        this.app = app;
    }

    public static FirebaseMessaging getInstance(FirebaseApp app) {
        // Gives a new instance per call, where Firebase keeps one per app.
        return new FirebaseMessaging(app);
    }

    /** A completed task holding this device's token; the same token on every start. */
    public Task<String> getToken() {
        SharedPreferences prefs = app.getApplicationContext()
                .getSharedPreferences("com.google.firebase.messaging", Context.MODE_PRIVATE);
        String token = prefs.getString("token", null);
        if (token == null) {
            // A local random id; Firebase gets real tokens from its servers.
            token = UUID.randomUUID().toString();
            prefs.edit().putString("token", token).apply();
        }
        return Tasks.forResult(token);
    }
}
