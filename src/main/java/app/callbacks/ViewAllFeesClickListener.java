/*
 * Handles a click on the all-fees screen: action 0 finishes the activity, and any other action
 * only constructs an ActivityContext around the activity without keeping the object.
 */
package app.callbacks;

import android.view.View;

import ixvavex.parentapp.school.activities.ViewAllFeesActivity;

import support.ActivityContext;

public final class ViewAllFeesClickListener implements View.OnClickListener {

    public final ViewAllFeesActivity activity;
    public final int action;

    public ViewAllFeesClickListener(ViewAllFeesActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (action) {

            case 0:
                activity.finish();
                break;

            default:
                new ActivityContext(activity);
                break;

        }
    }
}
