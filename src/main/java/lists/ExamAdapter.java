/*
 * Binds a list that holds only Marksheet items or only AdmitCard items. The class of each item,
 * not a view type, picks the branch, so anything that is not a Marksheet is cast to AdmitCard.
 * Every row uses item_exam. The button click goes to ActionClickListener with this adapter and
 * either the marksheet itself or a download URL built here.
 */
package lists;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.callbacks.ActionClickListener;

import ixvavex.parentapp.tcmschool.R;

import java.util.ArrayList;

import model.AdmitCard;
import model.Marksheet;

/**
 * Rows of either a marksheet list (the button opens the marksheet) or an admit-card list (the
 * button of a released card downloads it).
 */
public final class ExamAdapter extends RecyclerView.Adapter<ExamAdapter.Row> {

    public final Activity activity;
    /**
     * Kept as the caller's list, not a copy, so later changes to it need a notify call on this
     * adapter before they show.
     */
    public final ArrayList<?> items;

    public ExamAdapter(Activity activity, ArrayList<?> items) {
        this.activity = activity;
        this.items = items;
    }

    @NonNull
    @Override
    public Row onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The parent is passed only for layout params; RecyclerView attaches the row itself.
        return new Row(LayoutInflater.from(activity).inflate(R.layout.item_exam, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Row row, int position) {
        Object item = items.get(position);
        if (item instanceof Marksheet marksheet) {
            row.name.setText(marksheet.examName);
            // Example: obtained 45, total 50, percentage 90 and grade A give a second line of
            // Marks: 45/50 • 90% • Grade: A.
            row.details.setText(marksheet.examDate + " • " + marksheet.className + "\nMarks: "
                    + marksheet.obtainedMarks + "/" + marksheet.totalMarks + " • " + marksheet.percentage
                    + "% • Grade: " + marksheet.grade);
            // Marksheets have no status, so that view is removed from the row's layout.
            row.status.setVisibility(View.GONE);
            row.button.setText("View");
            row.button.setOnClickListener(new ActionClickListener(3, this, marksheet));
        } else {
            AdmitCard card = (AdmitCard) item;
            row.name.setText(card.examName);
            row.details.setText("Exam date: " + card.examDateFormatted + "\nReleased: " + card.releaseDateFormatted);
            row.status.setText(card.status);
            row.button.setText("Download");
            // Only a released card can be downloaded.
            row.button.setVisibility("Released".equals(card.status) ? View.VISIBLE : View.GONE);
            // The URL is the website base, then admitCardPath, then the id. For the test's
            // released card 701 it ends in
            // /api/download/download-admit-card.php?admit_card_id=701, and the click queues a
            // DownloadManager request.
            row.button.setOnClickListener(new ActionClickListener(2, this,
                    activity.getString(R.string.website_url) + card.admitCardPath + card.id));
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /** The views of one item_exam row. */
    public static final class Row extends RecyclerView.ViewHolder {
        public final TextView name, details, status;
        public final Button button;

        public Row(View view) {
            super(view);
            name = view.findViewById(R.id.examName);
            details = view.findViewById(R.id.examDetails);
            status = view.findViewById(R.id.examStatus);
            button = view.findViewById(R.id.examButton);
        }
    }
}
