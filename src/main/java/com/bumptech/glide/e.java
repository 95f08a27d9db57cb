package com.bumptech.glide;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * The app's one progress dialog: A shows it with a message over an activity, e dismisses it. Both
 * run on the UI thread.
 */
public final class e {
    private static ProgressDialog dialog;

    private e() {
    }

    public static void A(Activity activity, String message) {
        e();
        dialog = new ProgressDialog(activity);
        dialog.setMessage(message);
        dialog.setCancelable(false);
        dialog.show();
    }

    public static void e() {
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
        dialog = null;
    }

    /** Runs the resolver with a new completer and returns the future that the completer completes. */
    public static futures.CompleterFuture g(scheduling.PendingTask resolver) {
        futures.Completer completer = new futures.Completer();
        resolver.attachCompleter(completer);
        return new futures.CompleterFuture(completer.future);
    }
}
