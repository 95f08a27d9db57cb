/*
 * The constructor does all the work. It tints the icon's image with a color resource, sets the
 * title, creates the dialog and widens its window before storing it in dialog, and wires the close
 * button last with DialogClickListener kind 3 and this object.
 */
package popups;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.callbacks.DialogClickListener;

import ixvavex.parentapp.tcmschool.R;

/**
 * A full-width list dialog with a tinted icon and a title. It is built here and shown by the
 * caller, which fills its recyclerView (or shows its emptyPaymentsLayout).
 */
public final class InfoDialog {
    /**
     * Holds the AlertDialog built in the constructor.
     */
    public final Object dialog;

    public InfoDialog(Activity activity, String title, int iconRes, int colorRes) {
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_info, null);
        ImageView icon = view.findViewById(R.id.infoIcon);
        icon.setImageResource(iconRes);
        icon.setColorFilter(activity.getColor(colorRes));
        ((TextView) view.findViewById(R.id.infoTitle)).setText(title);

        AlertDialog alertDialog = new AlertDialog.Builder(activity).setView(view).setCancelable(true).create();
        // Installs the view now, so the caller finds the list before show().
        alertDialog.create();
        Window window = alertDialog.getWindow();
        if (window != null) {
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        dialog = alertDialog;
        // Wired after dialog is assigned, so a listener given this object already finds the dialog
        // set.
        view.findViewById(R.id.infoClose).setOnClickListener(new DialogClickListener(3, this));
    }
}
