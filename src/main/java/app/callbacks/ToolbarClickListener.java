/*
 * Handles toolbar clicks for one MarksheetsActivity, with an action code fixed at construction.
 */
package app.callbacks;

import android.view.View;

import ixvavex.parentapp.school.activities.MarksheetsActivity;

import support.ActivityContext;

public final class ToolbarClickListener implements View.OnClickListener {

    public final MarksheetsActivity activity;
    public final int action;

    public ToolbarClickListener(MarksheetsActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Action 0 (back button) finishes the activity; any other value opens the menu dialog.
        switch (action) {
            case 0 -> activity.finish();
            // Constructing ActivityContext is the whole action; the new object is not kept.
            default -> new ActivityContext(activity);
        }
    }
}
