/*
 * The constructor inflates dialog_menu, creates the dialog, gives each row its DialogClickListener
 * and only then shows it, so every row works by the time the dialog appears. The notices and call
 * rows use the same four-argument form and differ only in kinds 0 and 2; the chat bot row uses the
 * two-argument form.
 */
package support;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.dialogs.DialogClickListener;

import ixvavex.parentapp.tcmschool.R;

/**
 * The menu dialog behind every screen's menu button: school notices, the chat bot and a call to
 * the school. Constructing it shows it.
 */
public final class ActivityContext {
    public final Activity activity;
    public final AlertDialog dialog;

    public ActivityContext(Activity activity) {
        this.activity = activity;
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_menu, null);
        dialog = new AlertDialog.Builder(activity).setView(view).setCancelable(true).create();

        view.findViewById(R.id.menuNotices).setOnClickListener(new DialogClickListener(this, activity, dialog, 0));
        view.findViewById(R.id.menuChatBot).setOnClickListener(new DialogClickListener(activity, dialog));
        view.findViewById(R.id.menuCallSchool).setOnClickListener(new DialogClickListener(this, activity, dialog, 2));
        dialog.show();
    }
}
