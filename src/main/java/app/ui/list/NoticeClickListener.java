/*
 * Shows a notice's title and body in a CustomAlertDialog when a row is tapped. kind decides which
 * adapter type the owner is cast to, where the activity comes from and which icon is shown. Both
 * branches otherwise set the same tint, OK button and button color.
 */
package app.ui.list;

import android.app.Activity;
import android.view.View;

import ixvavex.parentapp.tcmschool.R;

import app.dialogs.CustomAlertDialog;

import adapters.NoticeAdapter;

import androidx.recyclerview.widget.RecyclerView;

import androidx.core.content.ContextCompat;

public final class NoticeClickListener implements View.OnClickListener {

    /**
     * 0 means the owner is a ChildrenNoticesAdapter; any other value expects a NoticeAdapter. An
     * owner of the other type fails with a ClassCastException on click.
     */
    public final int kind;
    public final RecyclerView.Adapter<RecyclerView.ViewHolder> owner;
    public final String title, body;

    public NoticeClickListener(RecyclerView.Adapter<RecyclerView.ViewHolder> owner, String title, String body, int kind) {

        this.kind = kind;
        this.owner = owner;
        this.title = title;
        this.body = body;
    }


    @Override
    public void onClick(View view) {

        switch (kind) {

            case 0: {

                ChildrenNoticesAdapter _owner = (ChildrenNoticesAdapter) owner;
                Activity _context = _owner.context;

                CustomAlertDialog _alertDialog = new CustomAlertDialog(_context);
                _alertDialog.heading = title;
                _alertDialog.message = body;
                // Kind 0 shows the paused-notifications icon; the default branch uses the active
                // one.
                _alertDialog.iconDrawable = ContextCompat.getDrawable(_context, R.drawable.notifications_paused_24);
                _alertDialog.iconTint = _context.getColor(R.color.purple_500);
                _alertDialog.buttonText = "OK";
                _alertDialog.buttonColor = _context.getColor(R.color.purple_500);
                _alertDialog.show();

                break;
            }

            default: {

                NoticeAdapter _owner = (NoticeAdapter) owner;
                // The NoticeAdapter's context is cast to Activity, so a non-activity context fails
                // here before any dialog is built.
                Activity _context = (Activity) _owner.context;

                CustomAlertDialog _alertDialog = new CustomAlertDialog(_context);
                _alertDialog.heading = title;
                _alertDialog.message = body;
                _alertDialog.iconDrawable = ContextCompat.getDrawable(_context, R.drawable.notifications_active_24);
                _alertDialog.iconTint = _context.getColor(R.color.purple_500);
                _alertDialog.buttonText = "OK";
                _alertDialog.buttonColor = _context.getColor(R.color.purple_500);
                _alertDialog.show();

                break;
            }
        }
    }
}
