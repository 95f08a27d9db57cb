/*
 * At most one dialog is kept, in a static field. show first takes down any earlier one, so two
 * calls in a row leave only the second message on screen.
 */
package popups;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * The app's one progress dialog: show puts it up with a message over an activity, dismiss takes it
 * down. Both run on the UI thread.
 */
public final class ProgressDialogs {
    private static ProgressDialog dialog;

    private ProgressDialogs() {
    }

    public static void show(Activity activity, String message) {
        dismiss();
        dialog = new ProgressDialog(activity);
        dialog.setMessage(message);
        // Cannot be cancelled, so only dismiss takes it down.
        dialog.setCancelable(false);
        dialog.show();
    }

    public static void dismiss() {
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
        // Cleared even when it was no longer showing, so the static field lets go of the old
        // activity.
        dialog = null;
    }
}
