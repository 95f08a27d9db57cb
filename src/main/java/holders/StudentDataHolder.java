/*
 * Holds either a screen's views or the state of one fees request, depending on the constructor.
 * The first constructor fills only the Object view fields, and the second fills only activity,
 * binding, feesType and studentId, so each use leaves the other fields null. Reply methods move to
 * the UI thread, hide the binding's primaryView (the fees binding's progress bar) and either fill
 * the list or show an error dialog.
 */
package holders;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.viewpager2.widget.ViewPager2;

import callbacks.IncludedLayoutBinding;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import helpers.ErrorLogger;

import ixvavex.parentapp.school.activities.ViewAllFeesActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Two uses share this class. Built with the views of activity_student_details it is that screen's
 * binding. Built with a ViewAllFeesActivity it receives the fees reply (ApiCallback kind 10) on
 * the network thread and shows it on the UI thread.
 */
public final class StudentDataHolder {
    /**
     * Typed Object so any view fits; users cast each one to its constructor type.
     */
    public Object root, bottomNavigationView, studentNameCard, toolbar, viewPager2;

    /**
     * Set only by the fees constructor; onResponse and onFailure depend on it and on binding.
     */
    public ViewAllFeesActivity activity;
    public IncludedLayoutBinding binding;
    public String feesType, studentId;

    public StudentDataHolder(RelativeLayout root, BottomNavigationView bottomNavigationView,
            IncludedLayoutBinding studentNameCard, IncludedLayoutBinding toolbar, ViewPager2 viewPager2) {
        this.root = root;
        this.bottomNavigationView = bottomNavigationView;
        this.studentNameCard = studentNameCard;
        this.toolbar = toolbar;
        this.viewPager2 = viewPager2;
    }

    public StudentDataHolder(ViewAllFeesActivity activity, IncludedLayoutBinding binding, String feesType,
            String studentId) {
        this.activity = activity;
        this.binding = binding;
        this.feesType = feesType;
        this.studentId = studentId;
    }

    /** A 200 reply fills the list; any other code shows the server's message. */
    public void onResponse(int code, String body) {
        activity.runOnUiThread(() -> {
            ((View) binding.primaryView).setVisibility(View.GONE);
            try {
                // Only exactly 200 counts as success; a 201 reply goes to the error branch.
                if (code == 200) {
                    ViewAllFeesActivity.populateFeesList(activity, body, feesType, studentId, binding);
                } else {
                    // The error body must be JSON with a "message"; if it is not, the
                    // JSONException below shows the parse message instead.
                    ErrorLogger.showError(activity, new JSONObject(body).getString("message"));
                }
            } catch (JSONException e) {
                ErrorLogger.showError(activity, e.getMessage());
            }
        });
    }

    public void onFailure(String message) {
        activity.runOnUiThread(() -> {
            ((View) binding.primaryView).setVisibility(View.GONE);
            // A network failure shows its message in the same error dialog.
            ErrorLogger.showError(activity, message);
        });
    }
}
