/*
 * Handles a click on the admit-cards screen: action 0 finishes the activity, and any other action
 * only constructs an ActivityContext around the activity without keeping the object.
 */
package app.callbacks;

import android.view.View;

import ixvavex.parentapp.school.activities.AdmitCardsActivity;

import support.ActivityContext;

public final class AdmitCardsClickListener implements View.OnClickListener {

    public final AdmitCardsActivity activity;
    public final int action;

    public AdmitCardsClickListener(AdmitCardsActivity activity, int action) {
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
