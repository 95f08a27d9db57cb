package network;

import api.ApiCallback;

import clients.ClientHolder;

import holders.StudentDataHolder;

import ixvavex.parentapp.school.activities.ViewAllFeesActivity;

import okhttp3.Request;

/**
 * Sends the fees screen's authenticated requests.
 */
public final class RequestsHandler {
    public final ViewAllFeesActivity activity;

    public RequestsHandler(ViewAllFeesActivity activity) {
        this.activity = activity;
    }

    /** GET with the bearer token; the reply goes to holder (which posts to the UI thread). */
    public void sendRequest(String url, String token, StudentDataHolder holder) {
        Request request = new Request.Builder().url(url).header("Authentication", "Bearer " + token).build();
        ClientHolder.client.newCall(request).enqueue(new ApiCallback(10, holder));
    }
}
