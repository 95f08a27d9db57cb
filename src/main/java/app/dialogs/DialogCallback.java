/*
 * Declares one callback that hands over a Dialog through onDialogReady.
 */
package app.dialogs;

import android.app.Dialog;

public interface DialogCallback {
    void onDialogReady(Dialog dialog);
}
