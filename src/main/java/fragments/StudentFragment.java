/*
 * One page of the student details pager, built from a JSON string of the whole student record
 * passed in the arguments. onCreateView parses the record and picks the page by number: page 0
 * adds text rows of details and totals, page 1 adds one button per fee list plus a wallet button,
 * and every other page adds buttons for marksheets and admit cards. Each button's
 * ActionClickListener gets the fragment and either an Intent or the student details. launch() is
 * public so code outside the fragment can start a screen from it. Any missing required key ends
 * the page with an error dialog.
 */
package fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import app.callbacks.ActionClickListener;
import app.callbacks.ObjectTriple;

import com.google.android.material.button.MaterialButton;

import helpers.ErrorLogger;

import ixvavex.parentapp.school.activities.AdmitCardsActivity;
import ixvavex.parentapp.school.activities.MarksheetsActivity;
import ixvavex.parentapp.school.activities.ViewAllFeesActivity;
import ixvavex.parentapp.tcmschool.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One page of the student details screen: 0 the child's details, 1 the fee and wallet lists,
 * other pages the marksheets and admit cards.
 */
public final class StudentFragment extends Fragment {
    /** The fee lists ViewAllFeesActivity knows, by feesType, with their titles. */
    private static final String[][] FEE_LISTS = {
            {"unpaid_monthly_fees", "Unpaid Fees (Monthly)"},
            {"unpaid_admission_fees", "Unpaid Fees (Admission)"},
            {"unpaid_additional_fees", "Unpaid Fees (Additional)"},
            {"paid_monthly_fees", "Paid Fees (Monthly)"},
            {"paid_admission_fees", "Paid Fees (Admission)"},
            {"paid_additional_fees", "Paid Fees (Additional)"},
            {"monthly_payment_history", "Payment History (Monthly)"},
            {"admission_payment_history", "Payment History (Admission)"},
    };

    /** The activity this page is attached to; the Context of the Intents it starts. */
    public Object hostActivity;

    /**
     * Both the page number and the raw JSON go into the arguments, so they survive the framework
     * recreating the fragment.
     */
    public static StudentFragment newInstance(int page, String studentFullData) {
        Bundle args = new Bundle();
        args.putInt("page", page);
        args.putString("studentFullData", studentFullData);
        StudentFragment fragment = new StudentFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Set on attach, so it holds the activity from the time the fragment joins it.
        hostActivity = requireActivity();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_student, container, false);
        LinearLayout content = view.findViewById(R.id.pageContent);
        try {
            // Every page needs "personal_data" with "student_id", since both are read before the
            // switch; if either is missing, the JSONException skips to the error dialog and the
            // page stays empty.
            JSONObject student = new JSONObject(requireArguments().getString("studentFullData"));
            JSONObject personal = student.getJSONObject("personal_data");
            String studentId = personal.getString("student_id");
            switch (requireArguments().getInt("page")) {
                // Only this page needs "financial_data".
                case 0 -> showDetails(content, personal, student.getJSONObject("financial_data"));
                case 1 -> showFees(content, personal);
                // Any page number other than 0 and 1 shows these two buttons.
                default -> {
                    addButton(content, getString(R.string.marksheets),
                            new Intent(requireActivity(), MarksheetsActivity.class).putExtra("studentId", studentId));
                    addButton(content, getString(R.string.admit_cards),
                            new Intent(requireActivity(), AdmitCardsActivity.class).putExtra("studentId", studentId));
                }
            }
        } catch (JSONException e) {
            // Views added before the failure stay on the page; for example, page 1 keeps its fee
            // buttons if a later key is missing.
            ErrorLogger.showError(requireActivity(), e.getMessage());
        }
        return view;
    }

    /** Starts the given screen from this page. */
    public void launch(Intent intent) {
        // Starts the screen as the fragment, through its host activity.
        startActivity(intent);
    }

    private void showDetails(LinearLayout content, JSONObject personal, JSONObject financial) {
        // readString turns a missing, null or empty value into "-", so class_name "5" with no
        // section_name shows "5 - -", and a missing wallet_balance shows "₹-".
        String[][] rows = {
                {"Class", ErrorLogger.readString(personal, "class_name") + " - " + ErrorLogger.readString(personal, "section_name")},
                {"Roll no.", ErrorLogger.readString(personal, "roll_no")},
                {"Father", ErrorLogger.readString(personal, "father_name")},
                {"Mother", ErrorLogger.readString(personal, "mother_name")},
                {"Date of birth", ErrorLogger.readString(personal, "date_of_birth")},
                {"Gender", ErrorLogger.readString(personal, "gender")},
                {"Unpaid monthly fees", "₹" + ErrorLogger.readString(financial, "monthly_fees_unpaid_total")},
                {"Unpaid admission fees", "₹" + ErrorLogger.readString(financial, "admission_fees_unpaid_total")},
                {"Unpaid additional fees", "₹" + ErrorLogger.readString(financial, "additional_fees_unpaid_total")},
                {"Total unpaid", "₹" + ErrorLogger.readString(financial, "total_unpaid_amount")},
                {"Wallet balance", "₹" + ErrorLogger.readString(financial, "wallet_balance")},
        };
        for (String[] row : rows) {
            TextView text = new TextView(requireContext());
            text.setText(row[0] + ": " + row[1]);
            // setPadding takes pixels, so the 8 is 8 px and does not scale with screen density.
            text.setPadding(0, 8, 0, 8);
            content.addView(text);
        }
    }

    /** One button per fee list, then the wallet; each opens ViewAllFeesActivity for this child. */
    private void showFees(LinearLayout content, JSONObject personal) throws JSONException {
        // Built once and passed as the same JSON string to every fee list and to the wallet
        // button.
        JSONObject studentDetails = new JSONObject();
        studentDetails.put("studentId", personal.getString("student_id"));
        studentDetails.put("studentName", personal.getString("name"));
        // image_url is appended to the site address, so a value of "/img/7.jpg" becomes
        // website_url + "/img/7.jpg"; name and image_url are required here, and a missing one
        // throws.
        studentDetails.put("studentImageUrl", getString(R.string.website_url) + personal.getString("image_url"));
        // Buttons appear in FEE_LISTS order; list[0] is the feesType extra and list[1] is the
        // label.
        for (String[] list : FEE_LISTS) {
            addButton(content, list[1], new Intent(requireActivity(), ViewAllFeesActivity.class)
                    .putExtra("studentDetails", studentDetails.toString()).putExtra("feesType", list[0]));
        }
        MaterialButton wallet = new MaterialButton(requireContext());
        wallet.setText("Wallet Transactions");
        // The ObjectTriple carries this fragment in its third slot with both others null, and the
        // details go as a string.
        wallet.setOnClickListener(new ActionClickListener(4, new ObjectTriple(null, null, this), studentDetails.toString()));
        content.addView(wallet);
    }

    private void addButton(LinearLayout content, String label, Intent intent) {
        MaterialButton button = new MaterialButton(requireContext());
        button.setText(label);
        // Kind 5 is given this fragment and the prepared Intent.
        button.setOnClickListener(new ActionClickListener(5, this, intent));
        content.addView(button);
    }
}
