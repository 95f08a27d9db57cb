/*
 * Lists one student's fee or payment records. onCreate sets up edge-to-edge system bars, confirms
 * that the required views exist, and reads the saved "token" plus two Intent extras: a JSON
 * "studentDetails" object and a "feesType" key. From the JSON it fills the student header. The key
 * selects both the toolbar title and the endpoint path, and the activity then requests the first
 * page of up to 70 results through RequestsHandler, passing a StudentDataHolder built from this
 * activity, the binding, the key and the student id. populateFeesList is the static step that
 * turns a response body into either a filled RecyclerView or the no-results image.
 */
package ixvavex.parentapp.school.activities;

import callbacks.IncludedLayoutBinding;
import app.callbacks.ViewAllFeesClickListener;
import callbacks.ViewBindingHelper;
import app.callbacks.BindingErrors;

import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import edgetoedge.DetectDarkMode;
import edgetoedge.EdgeToEdge;
import edgetoedge.EdgeToEdgeApi28;
import edgetoedge.EdgeToEdgeApi29;
import edgetoedge.EdgeToEdgeApi30;
import edgetoedge.EdgeToEdgeApi35;
import edgetoedge.EdgeToEdgeBase;
import edgetoedge.SystemBarStyle;

import adapters.FeesAdapter;

import ixvavex.parentapp.tcmschool.R;

import com.google.android.material.imageview.ShapeableImageView;

import androidx.appcompat.app.AppCompatActivity;
import base.SplashScreens;

import androidx.core.view.ViewCompat;

import holders.StudentDataHolder;

import network.RequestsHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import helpers.ErrorLogger;

import views.ViewFinder;

public class ViewAllFeesActivity extends AppCompatActivity {

    /**
     * Zero-based page index. The request sends DEFAULT_PAGE + 1, so the server receives page=1.
     */
    private static final int DEFAULT_PAGE = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        SplashScreens.install();
        super.onCreate(savedInstanceState);
        // Edge-to-edge setup for the status and navigation bars
        DetectDarkMode statusBarDarkMode = new DetectDarkMode(0);
        // The status bar and the navigation bar each get their own DetectDarkMode. Each one's
        // invoke(resources) yields the Boolean passed to setUp below.
        SystemBarStyle statusBarStyle = new SystemBarStyle(0, 0, statusBarDarkMode);
        int lightScrim = EdgeToEdge.DEFAULT_LIGHT_SCRIM;
        int darkScrim = EdgeToEdge.DEFAULT_DARK_SCRIM;
        DetectDarkMode navigationBarDarkMode = new DetectDarkMode(0);
        SystemBarStyle navigationBarStyle = new SystemBarStyle(lightScrim, darkScrim, navigationBarDarkMode);
        View decorView = getWindow().getDecorView();
        Resources resources = decorView.getResources();
        boolean statusBarIsDark = (Boolean) statusBarDarkMode.invoke(resources);
        Resources navigationResources = decorView.getResources();
        boolean navigationBarIsDark = (Boolean) navigationBarDarkMode.invoke(navigationResources);
        // EdgeToEdge.impl is a static shared across the process. Only the first caller pays for
        // the API-level check.
        EdgeToEdgeBase impl = EdgeToEdge.impl;
        // The implementation is chosen once by API level: 35+, 30+, 29, 28, then lower. It is
        // stored in EdgeToEdge.impl, so later activities reuse it instead of checking again.
        if (impl == null) {
            int sdkInt = Build.VERSION.SDK_INT;
            if (sdkInt >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                impl = new EdgeToEdgeApi35();
            } else if (sdkInt >= Build.VERSION_CODES.R) {
                impl = new EdgeToEdgeApi30();
            } else if (sdkInt >= Build.VERSION_CODES.Q) {
                impl = new EdgeToEdgeApi29();
            } else if (sdkInt >= Build.VERSION_CODES.P) {
                impl = new EdgeToEdgeApi28();
            } else {
                impl = new EdgeToEdgeBase();
            }
            EdgeToEdge.impl = impl;
        }
        Window window = getWindow();
        // setUp needs both bar styles, the window and its decor view, and the two dark-mode
        // results computed above. The display-cutout adjustment runs after it, on the same window.
        impl.setUp(statusBarStyle, navigationBarStyle, window, decorView, statusBarIsDark, navigationBarIsDark);
        Window cutoutWindow = getWindow();
        impl.adjustLayoutInDisplayCutoutMode(cutoutWindow);

        // Inflated without a parent. The tree becomes the content view only after the lookups
        // below succeed.
        View view = getLayoutInflater().inflate(R.layout.activity_view_all_fees, null, false);
        // Bind every required view; on the first missing one, report its id
        int missingId = R.id.loadingProgressBar;
        ProgressBar loadingProgressBar = (ProgressBar) ViewFinder.findChildViewById(view, R.id.loadingProgressBar);
        if (loadingProgressBar != null) {
            // The cast requires the layout's root to be a LinearLayout; any other root type throws
            // ClassCastException.
            LinearLayout root = (LinearLayout) view;
            missingId = R.id.noResultFoundImg;
            ImageView noResultFoundImg = (ImageView) ViewFinder.findChildViewById(view, R.id.noResultFoundImg);
            if (noResultFoundImg != null) {
                missingId = R.id.studentIdText;
                TextView studentIdText = (TextView) ViewFinder.findChildViewById(view, R.id.studentIdText);
                if (studentIdText != null) {
                    missingId = R.id.studentImage;
                    ShapeableImageView studentImage = (ShapeableImageView) ViewFinder.findChildViewById(view, R.id.studentImage);
                    if (studentImage != null) {
                        missingId = R.id.studentName;
                        TextView studentNameText = (TextView) ViewFinder.findChildViewById(view, R.id.studentName);
                        if (studentNameText != null) {
                            missingId = R.id.studentNameCard;
                            if ((CardView) ViewFinder.findChildViewById(view, R.id.studentNameCard) != null) {
                                missingId = R.id.toolbar;
                                View toolbarView = ViewFinder.findChildViewById(view, R.id.toolbar);
                                if (toolbarView != null) {
                                    // The toolbar is confirmed and bound here, but its buttons are
                                    // looked up again by id after setContentView. Those later
                                    // lookups work only once the content view is set.
                                    IncludedLayoutBinding.bindToolbar(toolbarView);
                                    // Unlike the other lookups, missingId is not updated before
                                    // this one. It is updated only after a failure.
                                    RecyclerView viewAllFeesRecycler = (RecyclerView) ViewFinder.findChildViewById(view, R.id.viewAllFeesRecycler);
                                    if (viewAllFeesRecycler != null) {
                                        // populateFeesList expects the binding it receives to
                                        // expose the recycler as tertiaryView and the empty-state
                                        // image as secondaryView. This binding is the one handed
                                        // to StudentDataHolder for the request.
                                        IncludedLayoutBinding binding = new IncludedLayoutBinding(root, loadingProgressBar,
                                                noResultFoundImg, studentIdText, studentImage, studentNameText,
                                                viewAllFeesRecycler);
                                        setContentView(root);
                                        // Requires a view with id R.id.main in the content view.
                                        // ViewBindingHelper(0) is the listener that receives the
                                        // window insets.
                                        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), new ViewBindingHelper(0));

                                        // The preferences file is named after the package. A
                                        // missing "token" is sent as an empty string.
                                        SharedPreferences prefs = getSharedPreferences(getPackageName(), MODE_PRIVATE);
                                        SharedPreferences.Editor editor = prefs.edit();
                                        String token = prefs.getString("token", "");

                                        String studentDetails = getIntent().getStringExtra("studentDetails");
                                        String feesType = getIntent().getStringExtra("feesType");
                                        // Either missing extra shows an alert and returns before
                                        // any request is made. The screen stays on the bound but
                                        // unfilled layout.
                                        if (studentDetails == null) {
                                            ErrorLogger.showAlert(this, "Error", "Student details not found", R.drawable.error_icon, R.color.red);
                                            return;
                                        }
                                        if (feesType == null) {
                                            ErrorLogger.showAlert(this, "Error", "Fees type not found", R.drawable.error_icon, R.color.red);
                                            return;
                                        }

                                        try {
                                            // getString throws JSONException if "studentId",
                                            // "studentName" or "studentImageUrl" is absent. The
                                            // catch below shows such failures, and any others in
                                            // this block, as an alert.
                                            JSONObject studentDetailsObject = new JSONObject(studentDetails);
                                            String studentId = studentDetailsObject.getString("studentId");
                                            String studentName = studentDetailsObject.getString("studentName");
                                            String studentImageUrl = studentDetailsObject.getString("studentImageUrl");

                                            studentNameText.setText(studentName);
                                            studentIdText.setText(studentId);
                                            ErrorLogger.loadImage(this, studentImageUrl, studentImage);

                                            // If the toolbar layout lacks backButton or
                                            // menuButton, setOnClickListener throws
                                            // NullPointerException, which the catch below turns
                                            // into an alert.
                                            ImageButton backButton =  findViewById(R.id.toolbar).findViewById(R.id.backButton);
                                            ImageButton menuButton =  findViewById(R.id.toolbar).findViewById(R.id.menuButton);
                                            TextView toolbarTitle =  findViewById(R.id.toolbar).findViewById(R.id.toolbarTitle);
                                            backButton.setOnClickListener(new ViewAllFeesClickListener(this, 0));
                                            menuButton.setOnClickListener(new ViewAllFeesClickListener(this, 1));

                                            String selectedFeesType = "";
                                            String urlPath;
                                            // Each known key sets both the title and the path,
                                            // including its leading query parameters. Any other
                                            // key gets the title "Error" and an empty path, and
                                            // the request below is still sent.
                                            switch (feesType) {
                                                case "paid_monthly_fees":
                                                    selectedFeesType = "Paid Fees (Monthly)";
                                                    urlPath = "get-paid-monthly-x-admission-fees-data.php?type=monthly";
                                                    break;

                                                case "paid_admission_fees":
                                                    selectedFeesType = "Paid Fees (Admission)";
                                                    urlPath = "get-paid-monthly-x-admission-fees-data.php?type=admission";
                                                    break;

                                                case "paid_additional_fees":
                                                    selectedFeesType = "Paid Fees (Additional)";
                                                    urlPath = "get-additional-fees-data.php?type=paid";
                                                    break;

                                                case "unpaid_monthly_fees":
                                                    selectedFeesType = "Unpaid Fees (Monthly)";
                                                    urlPath = "get-unpaid-monthly-x-admission-fees-data.php?type=monthly";
                                                    break;

                                                case "unpaid_admission_fees":
                                                    selectedFeesType = "Unpaid Fees (Admission)";
                                                    urlPath = "get-unpaid-monthly-x-admission-fees-data.php?type=admission";
                                                    break;

                                                case "unpaid_additional_fees":
                                                    selectedFeesType = "Unpaid Fees (Additional)";
                                                    urlPath = "get-additional-fees-data.php?type=unpaid";
                                                    break;

                                                case "monthly_payment_history":
                                                    selectedFeesType = "Payment History (Monthly)";
                                                    urlPath = "get-payment-history.php?type=monthly&request_from=mobile_app";
                                                    break;

                                                case "admission_payment_history":
                                                    selectedFeesType = "Payment History (Admission)";
                                                    urlPath = "get-payment-history.php?type=admission&request_from=mobile_app";
                                                    break;

                                                case "wallet_transaction_history":
                                                    selectedFeesType = "Wallet Transactions";
                                                    urlPath = "get-wallet-transaction-history-data.php?";
                                                    break;

                                                default:
                                                    selectedFeesType = "Error";
                                                    urlPath = "";
                                            }
                                            toolbarTitle.setText(selectedFeesType);

                                            // Example for "paid_monthly_fees" and student id S1:
                                            // website_url +
                                            // "/api/parent/get/fees-x-payments/get-paid-monthly-x-admission-fees-data.php?type=monthly&student_id=S1&page=1&results_per_page=70".
                                            // For wallet transactions, the path already ends in
                                            // "?", so the appended "&student_id=..." still lands
                                            // in the query.
                                            String viewAllFeesApi = getString(R.string.website_url) + "/api/parent/get/fees-x-payments/" + urlPath +
                                            "&student_id=" + studentId +
                                            "&page=" + (DEFAULT_PAGE + 1) +
                                            "&results_per_page=" + 70;

                                            // The token is passed separately from the URL, next to
                                            // a StudentDataHolder carrying this activity, the
                                            // binding, the fees-type key and the student id.
                                            new RequestsHandler(this).sendRequest(
                                                viewAllFeesApi,
                                                token,
                                                new StudentDataHolder(this, binding, feesType, studentId)
                                            );

                                        } catch (Exception e) {
                                            // e.getMessage() may be null, for example for a
                                            // NullPointerException. The full stack trace is
                                            // written to the log under the activity's name.
                                            ErrorLogger.showAlert(ViewAllFeesActivity.this, "Error", e.getMessage(), R.drawable.error_icon, R.color.red);
                                            Log.e("ViewAllFeesActivity", "onCreate: ", e);
                                        }
                                        // Return on success so the missing-view report below is
                                        // not reached.
                                        return;
                                    }
                                    // Reached only when the recycler lookup returned null, so the
                                    // report names the recycler's id.
                                    missingId = R.id.viewAllFeesRecycler;
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached when any required lookup returned null. It reports the full resource name of the
        // recorded id.
        BindingErrors.missingView("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    /**
     * Throws JSONException if the response is not a JSON object or lacks data.results. Nothing is
     * caught here, so the caller must handle it.
     */
    public static void populateFeesList(ViewAllFeesActivity activity, String response, String feesRequestFor,
        String studentId, IncludedLayoutBinding binding) throws JSONException {

        // The binding must hold the RecyclerView as tertiaryView and the no-result ImageView as
        // secondaryView, or these casts fail.
        RecyclerView viewAllFeesRecycler = (RecyclerView) binding.tertiaryView;
        JSONObject jsonObject = new JSONObject(response);
        JSONObject data = jsonObject.getJSONObject("data");
        JSONArray results = data.getJSONArray("results");

        // A non-empty array replaces the recycler's adapter with a new FeesAdapter built from the
        // results, the fees-type key and the student id. An empty array hides the recycler and
        // shows the no-result image instead.
        if (results.length() > 0) {
            FeesAdapter adapter = new FeesAdapter(activity, results, feesRequestFor, studentId);
            viewAllFeesRecycler.setAdapter(adapter);
            // Rows are laid out vertically, in the array's order.
            viewAllFeesRecycler.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
        } else {
            viewAllFeesRecycler.setVisibility(View.GONE);
            ((ImageView) binding.secondaryView).setVisibility(View.VISIBLE);
        }
    }
}
