/*
 * Binds a JSONArray of records into item_fee rows, one row per array element and in array order.
 * onCreateViewHolder inflates a row, and FeeViewHolder looks up its three text views once.
 * onBindViewHolder then fills those views in a text layout chosen by feesRequestFor, which stays
 * fixed for the adapter's life. getItemCount reads the array's length on each call, so the rows
 * follow the array as it is when the list asks.
 */
package adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import helpers.ErrorLogger;

import ixvavex.parentapp.school.activities.ViewAllFeesActivity;
import ixvavex.parentapp.tcmschool.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One row per fee, payment or wallet record. The fields shown depend on feesRequestFor (the
 * screen's feesType): fee rows show title, amount and due/paid dates; payment rows the receipt,
 * amount, date and method; wallet rows the description, signed amount, type and time.
 */
public final class FeesAdapter extends RecyclerView.Adapter<FeesAdapter.FeeViewHolder> {
    public final ViewAllFeesActivity activity;
    public final JSONArray results;
    /**
     * Chooses the text layout of every row. Any value other than the two payment-history kinds and
     * the wallet kind falls through to the fee layout.
     */
    public final String feesRequestFor;
    public final String studentId;

    public FeesAdapter(ViewAllFeesActivity activity, JSONArray results, String feesRequestFor, String studentId) {
        this.activity = activity;
        this.results = results;
        this.feesRequestFor = feesRequestFor;
        this.studentId = studentId;
    }

    @NonNull
    @Override
    public FeeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is passed
        // only so the layout's params are resolved against it.
        return new FeeViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_fee, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull FeeViewHolder holder, int position) {
        JSONObject row = results.optJSONObject(position);
        // Every layout shows the amount with the rupee sign in front, e.g. an amount of 500 shows
        // as ₹500.
        String amount = "₹" + ErrorLogger.readString(row, "amount");
        switch (feesRequestFor) {
            // Both payment histories share one layout. E.g. receipt_no R12 shows "Receipt R12",
            // and the detail line joins the payment date and method with a middle dot.
            case "monthly_payment_history", "admission_payment_history" -> {
                holder.titleView.setText("Receipt " + ErrorLogger.readString(row, "receipt_no"));
                holder.amountView.setText(amount);
                holder.detailView.setText(ErrorLogger.readString(row, "payment_date") + " · "
                        + ErrorLogger.readString(row, "payment_method"));
            }
            case "wallet_transaction_history" -> {
                holder.titleView.setText(ErrorLogger.readString(row, "description"));
                // Only a type of exactly "credit" gets a plus sign; any other or missing type
                // shows a minus. E.g. a credit of 200 shows "+ ₹200".
                holder.amountView.setText(("credit".equals(row.optString("type")) ? "+ " : "- ") + amount);
                holder.detailView.setText(ErrorLogger.readString(row, "type") + " · "
                        + ErrorLogger.readString(row, "created_at"));
            }
            // Fee lists, and any feesRequestFor not matched above, show the title with the due and
            // paid dates.
            default -> {
                holder.titleView.setText(ErrorLogger.readString(row, "title"));
                holder.amountView.setText(amount);
                holder.detailView.setText("Due: " + ErrorLogger.readString(row, "due_date") + " · Paid: "
                        + ErrorLogger.readString(row, "paid_date"));
            }
        }
    }

    @Override
    public int getItemCount() {
        // The count is the array length, so an empty array shows no rows.
        return results.length();
    }

    /** The three lines of a row. */
    public static final class FeeViewHolder extends RecyclerView.ViewHolder {
        public final TextView titleView, amountView, detailView;

        public FeeViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.feeTitle);
            amountView = view.findViewById(R.id.feeAmount);
            detailView = view.findViewById(R.id.feeDetail);
        }
    }
}
