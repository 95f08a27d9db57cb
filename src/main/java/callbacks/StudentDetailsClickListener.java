/*
 * Handles the two toolbar buttons of the student details screen, with one listener instance per
 * button and the button chosen by the action number.
 */
package callbacks;

import android.view.View;

import ixvavex.parentapp.school.activities.StudentDetailsActivity;

import support.ActivityContext;

/**
 * Toolbar clicks of the student details screen: action 0 goes back, any other opens the menu
 * dialog.
 */
public final class StudentDetailsClickListener implements View.OnClickListener {
    public final StudentDetailsActivity activity;
    public final int action;

    public StudentDetailsClickListener(StudentDetailsActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public void onClick(View v) {
        switch (action) {
            // finish() closes the screen directly and skips the back dispatcher, unlike the
            // sign-up listener's back action.
            case 0 -> activity.finish();
            default -> new ActivityContext(activity);
        }
    }
}
