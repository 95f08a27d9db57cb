/*
 * Wraps the app's SharedPreferences file and sends GET requests carrying a token through the
 * shared OkHttp client. fetch routes the reply through ApiCallback kind 7 to a ResponseCallback.
 * get accepts any Callback and enqueues the call, so it returns at once and the reply arrives on a
 * network thread.
 */
package auth;

import android.app.Activity;
import android.content.Context;

import api.ApiCallback;

import app.callbacks.ResponseCallback;

import clients.ClientHolder;

import okhttp3.Callback;
import okhttp3.Request;

/**
 * The signed-in session: the preferences file named after the package (token, token_expiration,
 * FCM token keys), and authenticated requests made with its token.
 */
public final class AuthStore {
    /**
     * Typed as Object; callers cast it to SharedPreferences.
     */
    public final Object prefs;

    public AuthStore(Activity activity) {
        prefs = activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE);
    }

    /** GET with the bearer token; the reply goes to cb on the network thread. */
    public void fetch(String url, String token, ResponseCallback cb) {
        get(url, token, new ApiCallback(7, cb));
    }

    /** The app's authenticated GET: the bearer token in the Authentication header. */
    public static void get(String url, String token, Callback callback) {
        Request request = new Request.Builder().url(url).header("Authentication", "Bearer " + token).build();
        ClientHolder.client.newCall(request).enqueue(callback);
    }
}
