/*
 * Handles clicks for dialogs, text-field end icons and an overlay, picking the work by the integer
 * action and casting target to the type that action expects. The branches dismiss dialogs, clear
 * or unmask text, or remove an overlay window and stop its service.
 */
package app.callbacks;

import android.app.Dialog;
import android.text.Editable;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;

import app.dialogs.CustomAlertDialog;

import ixvavex.parentapp.school.activities.MainActivity;
import ixvavex.parentapp.school.services.OverlayService;

import datepicker.PickerClickTarget;

import androidx.appcompat.app.AppCompatDialog;

import endicons.ClearTextDelegate;
import endicons.DropdownDelegate;
import endicons.PasswordToggleDelegate;

import popups.InfoDialog;

import support.ActivityContext;

public final class DialogClickListener implements View.OnClickListener {
    public final int action;
    public final Object target;

    public DialogClickListener(int action, Object target) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            // Only constructs an ActivityContext around the activity; the object is not kept.
            case 0 -> {
                MainActivity activity = (MainActivity) target;
                int i = MainActivity.STATIC_ID;
                new ActivityContext(activity);
            }
            case 1 -> {
                ((PickerClickTarget) target).onClick();
                throw null;
            }
            case 2 -> {
                // When a listener is set it takes over, including dismissal;
                // MultiCallbackAdapter's onDialogReady, for example, dismisses before logging out.
                // With no listener, the button just closes the dialog.
                CustomAlertDialog alertDialog = (CustomAlertDialog) target;
                AppCompatDialog dialog = alertDialog.dialog;
                if (alertDialog.listener != null) alertDialog.listener.onDialogReady(dialog);
                else dialog.dismiss();
            }
            case 3 -> {
                InfoDialog infoDialog = (InfoDialog) target;
                // Dismisses only a dialog that exists and is showing, so repeated taps do nothing.
                if(infoDialog.dialog != null && ((Dialog) infoDialog.dialog).isShowing())
                    ((Dialog) infoDialog.dialog).dismiss();
            }
            case 4 -> {
                ClearTextDelegate dialog = (ClearTextDelegate) target;
                if (dialog.editText != null) {
                    // Clears the Editable in place instead of setting new text, then refreshes the
                    // icon to match the now empty field.
                    Editable s = dialog.editText.getText();
                    if (s != null) s.clear();
                    dialog.refreshIconState();
                }
            }
            case 5 -> ((DropdownDelegate) target).toggleDropdown();
            case 6 -> {
                PasswordToggleDelegate dialog = (PasswordToggleDelegate) target;
                if (dialog.editText != null) {
                    // Captured before the swap; a value of -1 means there is no cursor, and it is
                    // not restored.
                    int selection = dialog.editText.getSelectionEnd();
                    // The current mask decides the direction: a password mask is removed, and
                    // anything else, including no mask, becomes masked.
                    boolean isPassword = dialog.editText.getTransformationMethod() instanceof PasswordTransformationMethod;

                    if (isPassword) dialog.editText.setTransformationMethod(null);
                    else dialog.editText.setTransformationMethod(PasswordTransformationMethod.getInstance());

                    // Restore cursor position after changing the transformation
                    if (selection >= 0) dialog.editText.setSelection(selection);
                    dialog.refreshIconState();
                }
            }
            default -> {
                OverlayService service = (OverlayService) target;
                int t = OverlayService.STATIC_ID;
                // The overlay reference is cleared only when a window manager exists; if
                // removeView fails, the error is logged and the reference is still cleared. The
                // service stops in every case.
                if (service.overlayView != null) {
                    if (service.viewManager != null) {
                        try {
                            service.viewManager.removeView(service.overlayView);
                        } catch (Exception e) {
                            Log.e("OverlayService", "Error removing overlay", e);
                        }
                        service.overlayView = null;
                    }
                }
                service.stopSelf();
            }
        }
    }
}
