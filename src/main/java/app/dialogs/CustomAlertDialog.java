/*
 * Wraps an AlertDialog built from a custom layout that shows an optional tinted icon, a heading, a
 * message and one button. The constructor inflates the layout and finds the views once. Callers
 * then set the public data fields and call show(), which copies the fields onto the views and
 * opens the dialog. Colour fields use 0 to mean unset.
 */
package app.dialogs;

import app.callbacks.DialogClickListener;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;

import ixvavex.parentapp.tcmschool.R;

public final class CustomAlertDialog {

    //Dialog Attributes
    public final AlertDialog dialog;
    public final ImageView imageView;
    public final TextView headingView, messageView;
    public final Button okButton;

    //Data Attributes
    public Drawable iconDrawable;
    public String heading, message, buttonText;
    public int iconTint, buttonColor, buttonTextColor;
    public DialogCallback listener;

    public CustomAlertDialog(Activity activity) {
        View view = LayoutInflater.from(activity)
                .inflate(R.layout.dialog_custom_alert, null);

        //Alert Dialog Builder
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setView(view);
        builder.setCancelable(true);
        dialog = builder.create();
        Window window = dialog.getWindow();
        if (window != null) {
            // Makes the dialog full width with its height fitted to the content. This step is
            // skipped when the dialog has no window.
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT);
        }

        ConstraintLayout constraintLayout = (ConstraintLayout) view.findViewById(R.id.main);
        imageView = view.findViewById(R.id.dialog_imageview);
        headingView = view.findViewById(R.id.dialog_heading_tv);
        messageView = view.findViewById(R.id.dialog_message_tv);
        okButton = view.findViewById(R.id.dialog_ok_btn);

        // Empty defaults mean show() passes empty text rather than null when a caller sets only
        // some of these fields.
        heading = "";
        message = "";
        buttonText = "";
    }

    public void show() {
        if (iconDrawable != null) {
            imageView.setImageDrawable(iconDrawable);
            imageView.setVisibility(View.VISIBLE);
            // A tint of 0 (fully transparent black) counts as no tint. In that case a colour
            // filter set by an earlier show() call stays on the icon.
            if (iconTint != 0) {
                imageView.setColorFilter(iconTint, PorterDuff.Mode.SRC_IN);
            }
        } else {
            imageView.setVisibility(View.GONE);
        }

        headingView.setText(heading);
        messageView.setText(message);
        okButton.setText(buttonText);

        // As with the tint, 0 leaves the button's current background colour and text colour
        // unchanged.
        if (buttonColor != 0) {
            okButton.setBackgroundColor(buttonColor);
        }
        if (buttonTextColor != 0) {
            okButton.setTextColor(buttonTextColor);
        }

        //set button click listener
        okButton.setOnClickListener(new DialogClickListener(2, this));

        Dialog shownDialog = this.dialog;
        // show() may be called again on an open dialog to refresh its views without reopening it.
        if (!shownDialog.isShowing()) {
            shownDialog.show();
        }
    }
}
