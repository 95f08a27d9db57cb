/*
 * Binds a JSONArray to a RecyclerView in one of two fixed modes, children cards or school notices,
 * chosen once by the constructor's viewType. onCreateViewHolder inflates the matching layout and
 * holder. onBindViewHolder reads the JSON object at the row's position, fills the holder's text
 * views and attaches a click listener. Child cards open a student details screen through
 * StudentDetailsClickListener. Notices open a dialog through NoticeClickListener with kind 0,
 * which reaches back to this adapter for its activity.
 */
package app.ui.list;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ixvavex.parentapp.tcmschool.R;

import com.google.android.material.imageview.ShapeableImageView;

import androidx.appcompat.app.AppCompatActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;

import helpers.ErrorLogger;

// viewType 0 shows children cards, any other value shows school notices
public final class ChildrenNoticesAdapter extends RecyclerView.Adapter<ViewHolder> {

    public final AppCompatActivity context;
    /**
     * Each row is the JSON object at the same index. The reference is stored as given, so later
     * changes to the array need a notify call before the list reflects them.
     */
    public final JSONArray items;
    /**
     * Fixed for the adapter's lifetime. The viewType passed to onCreateViewHolder is not consulted.
     */
    public final int viewType;

    public ChildrenNoticesAdapter(AppCompatActivity context, JSONArray items, int viewType) {
        this.viewType = viewType;
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {

        // Both modes count one row per array element.
        switch (viewType) {
            case 0:
                return items.length();
            default:
                return items.length();
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        switch (this.viewType) {

            case 0: {

                AppCompatActivity activity = context;
                LayoutInflater inflater = LayoutInflater.from(activity);
                int layoutId = R.layout.item_children_card;

                // attachToRoot is false because RecyclerView adds the item view itself; parent is
                // still passed so the layout params are resolved against it.
                View view = inflater.inflate(layoutId, parent, false);

                // Every card view is looked up once here and held on the holder, so binding does
                // no findViewById work.
                ChildViewHolder viewHolder = new ChildViewHolder(view);

                viewHolder.profileImage = (ShapeableImageView) view.findViewById(R.id.profile_image);
                viewHolder.nameView = (TextView) view.findViewById(R.id.name);
                viewHolder.classInfoView = (TextView) view.findViewById(R.id.class_info);
                viewHolder.studentIdView = (TextView) view.findViewById(R.id.student_id);
                viewHolder.fatherNameView = (TextView) view.findViewById(R.id.father_name);
                viewHolder.motherNameView = (TextView) view.findViewById(R.id.mother_name);
                viewHolder.dobView = (TextView) view.findViewById(R.id.dob);
                viewHolder.genderView = (TextView) view.findViewById(R.id.gender);

                viewHolder.unpaidMonthlyFeeView = (TextView) view.findViewById(R.id.unpaid_monthly_fee);
                viewHolder.unpaidAdmissionFeeView = (TextView) view.findViewById(R.id.unpaid_admission_fee);
                viewHolder.unpaidAdditionalFeesView = (TextView) view.findViewById(R.id.unpaid_additional_fees);
                viewHolder.totalUnpaidFeeView = (TextView) view.findViewById(R.id.total_unpaid_fee);
                viewHolder.walletBalanceView = (TextView) view.findViewById(R.id.wallet_balance);

                return viewHolder;
            }

            default: {

                // Unlike the card branch, this inflates with the parent's context;
                // NoticeViewHolder does its own view lookups.
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_school_notice, parent, false);
                return new NoticeViewHolder(view);
            }
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        switch (viewType) {

            case 0: {

                // The cast holds because in mode 0 this adapter only creates ChildViewHolder.
                ChildViewHolder viewHolder = (ChildViewHolder) holder;
                AppCompatActivity activity = context;

                try {

                    // getJSONObject throws when the position, personal_data or financial_data is
                    // missing, sending the whole row to the catch below.
                    JSONObject child = items.getJSONObject(position);
                    JSONObject _personalData = child.getJSONObject("personal_data");

                    // optString does not throw on a missing key, so each text field goes through
                    // ErrorLogger.orDefault with "-" rather than failing the row.
                    String _studentId = ErrorLogger.orDefault(_personalData.optString("student_id"), "-");

                    String _name = ErrorLogger.orDefault(_personalData.optString("name"), "-");

                    String _className = ErrorLogger.orDefault(_personalData.optString("class_name"), "-");
                    String _sectionName = ErrorLogger.orDefault(_personalData.optString("section_name"), "-");
                    String rollNo = ErrorLogger.orDefault(_personalData.optString("roll_no"), "-");
                    // For class_name "5", section_name "B" and roll_no "12" this gives "5 - B |
                    // Roll No: 12".
                    String classSection = _className + " - " + _sectionName + " | Roll No: " + rollNo;

                    String fatherName = ErrorLogger.orDefault(_personalData.optString("father_name"), "-");
                    String motherName = ErrorLogger.orDefault(_personalData.optString("mother_name"), "-");

                    String dob = ErrorLogger.orDefault(_personalData.optString("date_of_birth"), "-");

                    String gender = ErrorLogger.orDefault(_personalData.optString("gender"), "-");

                    // The image_url value is appended to the website_url string. Because getString
                    // is used here, a missing image_url fails the row, unlike the text fields.
                    String _image = activity.getString(R.string.website_url) + _personalData.getString("image_url");

                    JSONObject _financialData = child.getJSONObject("financial_data");
                    // Each amount gets the rupee sign prefixed to the string as received, so "250"
                    // shows as "₹250"; no number formatting is done.
                    String monthlyFeesTotalUnpaid = "\u20B9".concat(ErrorLogger.orDefault(_financialData.optString("monthly_fees_unpaid_total"), "-"));
                    String admissionFeesTotalUnpaid = "\u20B9".concat(ErrorLogger.orDefault(_financialData.optString("admission_fees_unpaid_total"), "-"));
                    String additionalFeesTotalUnpaid = "\u20B9".concat(ErrorLogger.orDefault(_financialData.optString("additional_fees_unpaid_total"), "-"));
                    String totalUnpaidAmount = "\u20B9".concat(ErrorLogger.orDefault(_financialData.optString("total_unpaid_amount"), "-"));
                    String walletBalance = "\u20B9".concat(ErrorLogger.orDefault(_financialData.optString("wallet_balance"), "-"));

                    ErrorLogger.loadImage(activity, _image, viewHolder.profileImage);
                    viewHolder.nameView.setText(_name);
                    viewHolder.classInfoView.setText(classSection);
                    viewHolder.studentIdView.setText(_studentId);
                    viewHolder.fatherNameView.setText(fatherName);
                    viewHolder.motherNameView.setText(motherName);
                    viewHolder.dobView.setText(dob);
                    viewHolder.genderView.setText(gender);

                    viewHolder.unpaidMonthlyFeeView.setText(monthlyFeesTotalUnpaid);
                    viewHolder.unpaidAdmissionFeeView.setText(admissionFeesTotalUnpaid);
                    viewHolder.unpaidAdditionalFeesView.setText(additionalFeesTotalUnpaid);
                    viewHolder.totalUnpaidFeeView.setText(totalUnpaidAmount);
                    viewHolder.walletBalanceView.setText(walletBalance);

                    // The listener captures the entire child object, which
                    // StudentDetailsClickListener passes on as a string extra.
                    viewHolder.itemView.setOnClickListener(new StudentDetailsClickListener(this, _studentId, _name, _image, child));

                } catch (Exception exception) {

                    // Any error is logged and the row is left without new values, so one bad entry
                    // does not stop the list. A reused row drops the click of the child it showed.
                    viewHolder.itemView.setOnClickListener(null);
                    int failedPosition = position;
                    Log.e("ChildrenListAdapter", "Error getting child at position " + failedPosition, exception);
                }
            }

            break;

            default: {

                NoticeViewHolder viewHolder = (NoticeViewHolder) holder;

                try {

                    JSONArray notices = items;
                    // getString throws when any of the four keys is missing. Only JSONException is
                    // caught here, narrower than the card branch's catch.
                    String title = notices.getJSONObject(position).getString("notification_title");
                    String _message = notices.getJSONObject(position).getString("notification_body");
                    String _date = notices.getJSONObject(position).getString("created_at");
                    // The student_names value is not shown, but reading it still fails the row
                    // when the key is absent.
                    notices.getJSONObject(position).getString("student_names");

                    viewHolder.titleView.setText(title);
                    viewHolder.dateView.setText(_date);
                    viewHolder.descriptionView.setText(_message);

                    // Kind 0 tells NoticeClickListener to cast its owner to this adapter and take
                    // the activity from it.
                    viewHolder.itemView.setOnClickListener(new NoticeClickListener(this, title, _message, 0));

                } catch (JSONException jsonException) {

                    // Clearing the listener keeps a recycled holder from opening the previous
                    // row's notice.
                    viewHolder.itemView.setOnClickListener(null);
                    Log.e("SchoolNoticesAdapter", "Error getting title", jsonException);
                }
            }

            break;
        }
    }
}
