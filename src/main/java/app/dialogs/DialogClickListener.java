/*
 * Handles a dialog button click by branching on a fixed mode. It either reads a JSON file from the
 * app's files directory and hands the text to a FetchCallback, or starts the chat bot screen and
 * closes the dialog itself. In the file branches, FetchCallback closes the dialog.
 */
package app.dialogs;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import ixvavex.parentapp.school.activities.ChatBotActivity;

import androidx.appcompat.app.AlertDialog;

import java.io.File;

import support.ActivityContext;

import utils.FileUtils;

// Mode 0 shows the school notices, mode 1 opens the chat bot, any other mode calls the school
public final class DialogClickListener implements View.OnClickListener {
    public final Activity activity;
    public final AlertDialog dialog;

    public final int mode;

    public DialogClickListener(ActivityContext activity, Activity mainActivity, AlertDialog dialog, int mode) {
        this.mode = mode;
        this.activity = mainActivity;
        this.dialog = dialog;
    }

    public DialogClickListener(Activity activity, AlertDialog dialog) {
        // This constructor always produces the chat bot mode.
        mode = 1;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        switch (mode) {
            case 0:
                File noticeFile = new File(activity.getFilesDir(), "notices.json");
                // Notices map to FetchCallback mode 0 and school info maps to mode 1, so the
                // numbers passed on differ from this class's own modes.
                FileUtils.readFile(noticeFile, new FetchCallback(activity, dialog, 0));
                break;
            case 1:
                activity.startActivity(new Intent(activity, ChatBotActivity.class));
                dialog.dismiss();
                break;
            default:
                File schoolInfoFile = new File(activity.getFilesDir(), "school_info.json");
                FileUtils.readFile(schoolInfoFile, new FetchCallback(activity, dialog, 1));
                break;
        }
    }
}
