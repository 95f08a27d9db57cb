/*
 * Each call becomes an AuthStore GET with the given URL and token. Its reply is handled by
 * ApiCallback kind 10 together with the holder passed in.
 */
package network;

import api.ApiCallback;

import auth.AuthStore;

import holders.StudentDataHolder;

import ixvavex.parentapp.school.activities.ViewAllFeesActivity;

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
        AuthStore.get(url, token, new ApiCallback(10, holder));
    }
}
