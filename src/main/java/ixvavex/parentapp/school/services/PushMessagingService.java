/*
 * Forwards the data payload of each incoming message to OverlayService as title and body extras. A
 * key missing from the data becomes a null extra, which a TextView shows as empty text.
 */
package ixvavex.parentapp.school.services;

import android.content.Intent;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

/**
 * Receives the school's push messages: each one is shown in the overlay with its title and body.
 */
public class PushMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage message) {
        Map<String, String> data = message.getData();
        // This also reaches onStartCommand of an OverlayService that is already running, which is
        // how a newer message replaces the one on screen.
        startService(new Intent(this, OverlayService.class)
                .putExtra("title", data.get("title"))
                .putExtra("body", data.get("body")));
    }
}
