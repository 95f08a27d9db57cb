// Stand-in for the push library's messaging service: the push backend can't be had here, so a run delivers a message by starting the app's messaging service with an intent whose extras are the message's data.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import app.callbacks.BackgroundTask;
import app.callbacks.MultiCallbackAdapter;

import completion.CompletionSource;

import java.util.HashMap;
import java.util.Map;

public abstract class FirebaseMessagingService extends Service {
    /**
     * Hands the delivered intent to the message step (BackgroundTask kind 7) on a background thread;
     * once it completes, MultiCallbackAdapter.onComplete finishes the intent on the main thread.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        CompletionSource source = new CompletionSource();
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                new BackgroundTask(this, intent, source, 7).run();
            } finally {
                // The completion listener reads no task, so none is handed to it.
                main.post(() -> new MultiCallbackAdapter(0, this, intent).onComplete(null));
            }
        }).start();
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /** Turns the intent's extras into the message and hands it on. */
    public void handleIntent(Intent intent) {
        // The intent's action is ignored, so every intent becomes a message, whereas Firebase
        // routes new-token intents to onNewToken.
        Map<String, String> data = new HashMap<>();
        Bundle extras = intent.getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) data.put(key, extras.getString(key));
        }
        onMessageReceived(new RemoteMessage(data));
    }

    public void onMessageReceived(RemoteMessage message) {
    }

    /** Finishes the intent's task: the service stops once it is done. */
    public void finishTask(Intent intent) {
        stopSelf();
    }
}
