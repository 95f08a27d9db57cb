/*
 * Opens StudentDetailsActivity for the tapped child. The student id, name, image URL and the
 * child's full JSON are passed as Intent extras, and the adapter supplies the activity that starts
 * it.
 */
package app.ui.list;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import ixvavex.parentapp.school.activities.StudentDetailsActivity;

import org.json.JSONObject;

public final class StudentDetailsClickListener implements View.OnClickListener {

    public final String studentId;
    public final String studentName;
    public final String profileImageUrl;
    public final JSONObject studentFullData;
    public final ChildrenNoticesAdapter adapter;

    public StudentDetailsClickListener(ChildrenNoticesAdapter adapter, String studentId, String studentName, String profileImageUrl, JSONObject studentFullData) {
        this.studentId = studentId;
        this.studentName = studentName;
        this.adapter = adapter;
        this.profileImageUrl = profileImageUrl;
        this.studentFullData = studentFullData;
    }

    @Override
    public void onClick(View view) {

        Activity _context = adapter.context;
        Intent intent = new Intent(_context, StudentDetailsActivity.class);
        intent.putExtra("studentId", studentId);
        intent.putExtra("studentName", studentName);
        intent.putExtra("profileImage", profileImageUrl);
        // The JSON object travels as its string form, so the receiving screen has to parse it back
        // into JSON.
        intent.putExtra("studentFullData", studentFullData.toString());
        _context.startActivity(intent);
    }
}
