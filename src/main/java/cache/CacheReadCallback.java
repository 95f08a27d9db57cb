/*
 * Receives the result of reading a list screen's cache file and then always starts the server
 * load. onResult shows a non-empty cached copy at once, while onError skips display. Both end in
 * load, which calls the screen's loadData with the same URL, token and file.
 */
package cache;

import android.app.Activity;

import ixvavex.parentapp.school.activities.AdmitCardsActivity;
import ixvavex.parentapp.school.activities.MarksheetsActivity;

import java.io.File;

import listeners.ResponseListener;

/**
 * Handles the cache read of a list screen: kind 0 the admit cards, any other kind the marksheets.
 * A cached copy is shown first; the list is then loaded from the server in every case.
 */
public final class CacheReadCallback implements ResponseListener {

    public final Activity activity;
    public final String apiUrl;
    public final String token;
    public final File cachedFile;
    /**
     * Kind 0 casts activity to AdmitCardsActivity and any other value to MarksheetsActivity, so a
     * mismatched pair fails with ClassCastException.
     */
    public final int kind;

    public CacheReadCallback(Activity activity, String apiUrl, String token, File cachedFile, int kind) {
        this.activity = activity;
        this.apiUrl = apiUrl;
        this.token = token;
        this.cachedFile = cachedFile;
        this.kind = kind;
    }

    @Override
    public void onResult(StringBuilder builder) {
        // An empty cache file shows nothing and leaves the loading state up.
        if (builder.length() > 0) {
            switch (kind) {
                case 0 -> AdmitCardsActivity.displayAdmitCards((AdmitCardsActivity) activity, builder.toString());
                default -> MarksheetsActivity.displayMarksheets((MarksheetsActivity) activity, builder.toString());
            }
        }
        // The server load follows even when the cache had content, so the cached list is on screen
        // while the fresh one loads.
        load();
    }

    @Override
    public void onError(String error) {
        // No cache yet (first opening) or unreadable: the server copy is all there is.
        load();
    }

    private void load() {
        switch (kind) {
            case 0 -> ((AdmitCardsActivity) activity).loadData(apiUrl, token, cachedFile);
            default -> ((MarksheetsActivity) activity).loadData(apiUrl, token, cachedFile);
        }
    }
}
