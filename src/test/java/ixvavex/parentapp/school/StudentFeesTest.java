/*
 * Drives the parent flow against the server, and each test first logs in so that the stored token
 * authorises the screens' requests. openFirstChild fetches the children list itself, binds the
 * first card by hand and follows the intent its click starts into StudentDetailsActivity. page
 * then pumps the looper and lays the window out again until the pager has built the wanted page.
 * Fee lists are reached either through the Fees page's buttons or directly through openFees, and
 * each list's adapter is checked once the reply has arrived.
 */
package ixvavex.parentapp.school;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import adapters.FeesAdapter;

import app.ui.list.ChildrenNoticesAdapter;

import callbacks.IncludedLayoutBinding;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import ixvavex.parentapp.school.activities.ChatBotActivity;
import ixvavex.parentapp.school.activities.StudentDetailsActivity;
import ixvavex.parentapp.school.activities.ViewAllFeesActivity;
import ixvavex.parentapp.tcmschool.R;

import java.time.Duration;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Child card to student details, the fee lists behind its buttons, an empty list, a missing extra. */
@RunWith(RobolectricTestRunner.class)
public class StudentFeesTest {
    @Rule
    public final TestSupport support = new TestSupport();

    /** The Fees page's buttons in order: feesType, rows of student 101, first row's title and amount. */
    private static final String[][] LISTS = {
            {"unpaid_monthly_fees", "1", "March 2026", "₹1500.00"},
            {"unpaid_admission_fees", "1", "Admission 2026", "₹5000.00"},
            {"unpaid_additional_fees", "1", "Sports Fee", "₹450.00"},
            {"paid_monthly_fees", "2", "January 2026", "₹1500.00"},
            {"paid_admission_fees", "1", "Admission 2025", "₹5000.00"},
            {"paid_additional_fees", "1", "Exam Fee", "₹300.00"},
            {"monthly_payment_history", "2", "Receipt RCPT-1001", "₹1500.00"},
            {"admission_payment_history", "1", "Receipt RCPT-0901", "₹5000.00"},
            {"wallet_transaction_history", "2", "Wallet top-up", "+ ₹1000.00"},
    };

    @Before
    public void logIn() throws Exception {
        TestSupport.login("9876543210", "parent123");
    }

    /** Binds the first child card from the server's children list, taps it and opens what it starts. */
    private static StudentDetailsActivity openFirstChild() throws Exception {
        // The header is named Authentication and carries a Bearer token. With no stored token the
        // value is just the Bearer prefix.
        Request request = new Request.Builder().url(TestSupport.BASE + "/api/parent/get/student/get-children-data.php")
                .header("Authentication", "Bearer " + TestSupport.prefs().getString("token", "")).build();
        JSONArray children;
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            // getJSONArray throws JSONException when the reply has no data array, and that fails
            // the test here.
            children = new JSONObject(response.body().string()).getJSONArray("data");
        }
        // The host only gives the adapter a context. No RecyclerView is involved, so the holder is
        // created and bound by hand.
        ChatBotActivity host = Robolectric.buildActivity(ChatBotActivity.class).setup().get();
        ChildrenNoticesAdapter adapter = new ChildrenNoticesAdapter(host, children, 0);
        RecyclerView.ViewHolder card = adapter.onCreateViewHolder(new FrameLayout(host), 0);
        adapter.onBindViewHolder(card, 0);
        // The click runs the card's listener at once. The activity it starts is only recorded in
        // the host's shadow, not launched.
        card.itemView.performClick();
        Intent intent = shadowOf(host).getNextStartedActivity();
        // Passing the intent hands its extras on to the details screen.
        return Robolectric.buildActivity(StudentDetailsActivity.class, intent).setup().get();
    }

    /** The content of the pager's page at position, once the window is laid out and the page made. */
    private static LinearLayout page(StudentDetailsActivity activity, int position) throws Exception {
        // Each round moves the paused clock 100 ms so that posted pager work runs. It then
        // measures and lays the window out again so the pager has a size to build pages for.
        TestSupport.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            View decor = activity.getWindow().getDecorView();
            decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
            decor.layout(0, 0, 480, 2000);
            // FragmentStateAdapter tags each page fragment f plus its item id, which is the
            // position unless getItemId is overridden.
            Fragment page = activity.getSupportFragmentManager().findFragmentByTag("f" + position);
            return page != null && page.getView() != null;
        });
        // The cast to LinearLayout is implied by the return type, so a pageContent of another type
        // throws ClassCastException.
        return activity.getSupportFragmentManager().findFragmentByTag("f" + position).requireView()
                .findViewById(R.id.pageContent);
    }

    private static ViewAllFeesActivity openFees(String studentId, String feesType) throws Exception {
        // Reaches the fee list without the details screen. A null feesType stores a null extra,
        // which getStringExtra reads back as null.
        JSONObject student = new JSONObject().put("studentId", studentId).put("studentName", "Diya Sharma")
                .put("studentImageUrl", TestSupport.BASE + "/uploads/students/diya.png");
        Intent intent = new Intent(TestSupport.app(), ViewAllFeesActivity.class)
                .putExtra("studentDetails", student.toString()).putExtra("feesType", feesType);
        return Robolectric.buildActivity(ViewAllFeesActivity.class, intent).setup().get();
    }

    @Test
    public void childCardOpensDetailsWithTheChildsName() throws Exception {
        StudentDetailsActivity details = openFirstChild();
        IncludedLayoutBinding card = (IncludedLayoutBinding) details.binding.studentNameCard;
        // The card shows the name in tertiaryView and the student id in primaryView.
        assertEquals("Aarav Sharma", ((TextView) card.tertiaryView).getText().toString());
        assertEquals("101", ((TextView) card.primaryView).getText().toString());
        LinearLayout rows = page(details, 0);
        // The third row of the first page holds the father's name.
        assertEquals("Father: Rajesh Sharma", ((TextView) rows.getChildAt(2)).getText().toString());
    }

    @Test
    public void eachFeeButtonOpensThatListOfTheChild() throws Exception {
        StudentDetailsActivity details = openFirstChild();
        ((BottomNavigationView) details.binding.bottomNavigationView).setSelectedItemId(R.id.navFees);
        LinearLayout buttons = page(details, 1);
        // An added or dropped button fails here, before any click.
        assertEquals(LISTS.length, buttons.getChildCount());
        for (int i = 0; i < LISTS.length; i++) {
            buttons.getChildAt(i).performClick();
            // getNextStartedActivity also removes the intent, so each round reads the one its own
            // click started.
            Intent intent = shadowOf(details).getNextStartedActivity();
            assertEquals(LISTS[i][0], intent.getStringExtra("feesType"));
            ViewAllFeesActivity fees = Robolectric.buildActivity(ViewAllFeesActivity.class, intent).setup().get();
            RecyclerView list = fees.findViewById(R.id.viewAllFeesRecycler);
            // Waits up to ten seconds for the activity to set an adapter.
            TestSupport.idleUntil(() -> list.getAdapter() != null);
            FeesAdapter adapter = (FeesAdapter) list.getAdapter();
            // The count column is parsed with Integer.parseInt. The title and amount are compared
            // as the exact displayed strings, currency sign and plus prefix included.
            assertEquals(Integer.parseInt(LISTS[i][1]), adapter.getItemCount());
            // The list is never laid out, so row 0 is made and bound directly.
            FeesAdapter.FeeViewHolder row = adapter.onCreateViewHolder(list, 0);
            adapter.onBindViewHolder(row, 0);
            assertEquals(LISTS[i][2], row.titleView.getText().toString());
            assertEquals(LISTS[i][3], row.amountView.getText().toString());
        }
    }

    @Test
    public void kindWithoutRowsShowsTheNoResultImage() throws Exception {
        ViewAllFeesActivity fees = openFees("102", "unpaid_additional_fees");
        // Waiting on the image rather than the list gives the reply time to arrive before the
        // other two checks.
        TestSupport.idleUntil(() -> fees.findViewById(R.id.noResultFoundImg).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, fees.findViewById(R.id.viewAllFeesRecycler).getVisibility());
        assertEquals(View.GONE, fees.findViewById(R.id.loadingProgressBar).getVisibility());
    }

    @Test
    public void missingFeesTypeShowsAlertAndSendsNothing() throws Exception {
        ViewAllFeesActivity fees = openFees("101", null);
        TestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message_tv);
        assertEquals("Fees type not found", message.getText().toString());
        // Any reply, even an error, would hide the progress bar.
        Thread.sleep(300);
        // Runs whatever callbacks background threads posted during the sleep.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, fees.findViewById(R.id.loadingProgressBar).getVisibility());
    }
}
