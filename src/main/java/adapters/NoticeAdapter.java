/*
 * Shows a JSONArray of notices as item_school_notice rows, in array order, each with a title, a
 * creation date and a body. Binding reads each row straight from the array. A tap on the row hands
 * the title and body to a NoticeClickListener built with this adapter and mode 1.
 */
package adapters;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.list.NoticeClickListener;
import app.ui.list.NoticeViewHolder;

import ixvavex.parentapp.tcmschool.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The notices list inside the menu's notices dialog. A row tap shows the notice.
 */
public final class NoticeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final Activity context;
    public final JSONArray notices;

    public NoticeAdapter(Activity context, JSONArray notices) {
        this.context = context;
        this.notices = notices;
    }

    @Override
    public int getItemCount() {
        return notices.length();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new NoticeViewHolder(LayoutInflater.from(context).inflate(R.layout.item_school_notice, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates NoticeViewHolder.
        NoticeViewHolder viewHolder = (NoticeViewHolder) holder;
        // All three keys are required. A missing key throws before the click listener is set, and
        // the error is only logged. The views not yet set keep what a recycled holder showed
        // before, and so does its listener.
        try {
            JSONObject notice = notices.getJSONObject(position);
            String title = notice.getString("notification_title");
            String body = notice.getString("notification_body");
            viewHolder.titleView.setText(title);
            viewHolder.dateView.setText(notice.getString("created_at"));
            viewHolder.descriptionView.setText(body);
            viewHolder.itemView.setOnClickListener(new NoticeClickListener(this, title, body, 1));
        } catch (JSONException e) {
            Log.e("NoticeAdapter", "Error getting notice at position " + position, e);
        }
    }
}
