/*
 * Row holder for a child card. The constructor only passes the view to RecyclerView.ViewHolder, so
 * every view field stays null until it is assigned from outside, and nothing here checks that it
 * was.
 */
package app.ui.list;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.imageview.ShapeableImageView;

/**
 * Holds a child card's views; ChildrenNoticesAdapter looks them up and fills them.
 */
public final class ChildViewHolder extends RecyclerView.ViewHolder {
    public ShapeableImageView profileImage;
    public TextView nameView, classInfoView, studentIdView, fatherNameView, motherNameView, dobView, genderView;
    public TextView unpaidMonthlyFeeView, unpaidAdmissionFeeView, unpaidAdditionalFeesView, totalUnpaidFeeView,
            walletBalanceView;

    public ChildViewHolder(View view) {
        super(view);
    }
}
