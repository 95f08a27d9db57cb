/*
 * Holds the title, date and description text views of a school notice row. They are looked up once
 * in the constructor, so binding sets text without searching the view tree.
 */
package app.ui.list;

import android.view.View;
import android.widget.TextView;

import ixvavex.parentapp.tcmschool.R;

import androidx.recyclerview.widget.RecyclerView;

public final class NoticeViewHolder extends RecyclerView.ViewHolder {

     public final TextView titleView;
     public final TextView dateView;
     public final TextView descriptionView;

    public NoticeViewHolder(View view) {
        super(view);
        titleView = (TextView) view.findViewById(R.id.tv_title);
        dateView = (TextView) view.findViewById(R.id.tv_notice_date);
        descriptionView = (TextView) view.findViewById(R.id.tv_description);
    }
}
