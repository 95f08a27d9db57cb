/*
 * Serves as both a swipe-to-refresh listener and a cancel listener over one set of stored
 * arguments, whose types depend on which callback fires. onRefresh reloads either the admit-card
 * or the marksheet screen, chosen by kind. onCancel ignores kind and treats target as the animated
 * view and the three arguments as the effects controller, the animation info and the operation.
 */
package app.callbacks;

import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;

import ixvavex.parentapp.school.activities.AdmitCardsActivity;
import ixvavex.parentapp.school.activities.MarksheetsActivity;

import cancel.CancelListener;
import fragmenteffects.AnimationInfo;
import fragmenteffects.Operation;
import fragmenteffects.SpecialEffectsController;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.io.File;

public final class TaskCallback implements SwipeRefreshLayout.OnRefreshListener, CancelListener {

    public final int kind;
    /**
     * Declared as KeyEvent.Callback so it can hold either an Activity, for onRefresh, or a View,
     * for onCancel; both implement that interface.
     */
    public final KeyEvent.Callback target;
    public final Object firstArg;
    public final Object secondArg;
    public final Object thirdArg;

    public TaskCallback(KeyEvent.Callback target, Object firstArg,
                        Object secondArg, Object thirdArg, int kind) {
        this.kind = kind;
        this.target = target;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
        this.thirdArg = thirdArg;
    }

    @Override
    public void onRefresh() {
        switch (kind) {
            case 0:
                AdmitCardsActivity admitCardsActivity = (AdmitCardsActivity) target;
                String admitFirstText = (String) firstArg;
                String admitSecondText = (String) secondArg;
                File admitFile = (File) thirdArg;
                // The activity is prepared before loadData receives the two strings and the file,
                // and the spinner is switched off as soon as loadData returns.
                admitCardsActivity.prepareRefresh();
                admitCardsActivity.loadData(admitFirstText, admitSecondText, admitFile);
                admitCardsActivity.binding.swipeRefreshLayout.setRefreshing(false);
                break;

            // Every kind other than 0 is treated as the marksheets screen.
            default:
                MarksheetsActivity marksheetsActivity = (MarksheetsActivity) target;
                String marksheetFirstText = (String) firstArg;
                String marksheetSecondText = (String) secondArg;
                File marksheetFile = (File) thirdArg;
                marksheetsActivity.prepareRefresh();
                marksheetsActivity.loadData(marksheetFirstText, marksheetSecondText, marksheetFile);
                marksheetsActivity.binding.swipeRefreshLayout.setRefreshing(false);
                break;

        }
    }

    @Override
    public void onCancel() {
        final View view = (View) target;
        final SpecialEffectsController state = (SpecialEffectsController) firstArg;
        final AnimationInfo animationInfo = (AnimationInfo) secondArg;
        final Operation operation = (Operation) thirdArg;

        // Clears the view's animation, then ends the container transition before completing the
        // effect, the same order BackgroundTask kind 3 uses.
        view.clearAnimation();
        ViewGroup container = state.container;
        container.endViewTransition(view);
        animationInfo.completeSpecialEffect();
        // The cancel message is logged only when verbose logging is enabled for the
        // FragmentManager tag.
        if (Log.isLoggable("FragmentManager", Log.VERBOSE)) {
            Log.v("FragmentManager", "Animation from operation " + operation
                    + " has been cancelled.");
        }
    }

}
