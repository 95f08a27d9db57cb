/*
 * Runs the marksheet and admit-card screens under Robolectric after logging in through TestSupport
 * before each test. It checks them through their bound views and the ExamAdapter's items.
 * Asynchronous loads are awaited with TestSupport.idleUntil on a condition, while one test steps
 * the main looper by hand to catch the first list before the refresh. Row buttons are tested by
 * creating and binding a row directly. Expected names, ids and URLs come from the replies served
 * behind TestSupport.BASE for students 101 and 102.
 */
package ixvavex.parentapp.school;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import ixvavex.parentapp.school.activities.AdmitCardsActivity;
import ixvavex.parentapp.school.activities.MarksheetsActivity;
import ixvavex.parentapp.tcmschool.R;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;
import java.util.stream.Collectors;

import lists.ExamAdapter;
import model.Marksheet;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Marksheets (cache first, refresh, row opens the marksheet) and admit cards (list, download). */
@RunWith(RobolectricTestRunner.class)
public class ExamsTest {
    @Rule
    public final TestSupport support = new TestSupport();

    @Before
    public void logIn() throws Exception {
        TestSupport.login("9876543210", "parent123");
    }

    @Test
    public void marksheetsAreCachedAndShownFromTheCacheBeforeTheRefresh() throws Exception {
        // The cache is named after the student id followed by _marksheets_data.json.
        File cache = new File(TestSupport.app().getFilesDir(), "101_marksheets_data.json");
        MarksheetsActivity first = open(MarksheetsActivity.class, "101");
        TestSupport.idleUntil(() -> examNames(first).equals(List.of("Half Yearly Exam", "Unit Test 3")));
        assertEquals("Aarav Sharma", ((TextView) first.binding.studentNameCard.tertiaryView).getText().toString());
        // The cache write may finish after the list is shown, so the test waits for it separately.
        TestSupport.idleUntil(() -> read(cache).contains("Unit Test 3"));

        // Renaming the first exam in the cache marks the cached list: Cached Exam can only come
        // from the file.
        Files.writeString(cache.toPath(), read(cache).replace("Half Yearly Exam", "Cached Exam"));
        // create() alone leaves the main looper alone, so the first list shown can be watched.
        MarksheetsActivity second = Robolectric.buildActivity(MarksheetsActivity.class,
                intent(MarksheetsActivity.class, "101")).create().get();
        showFirstList(second.binding.marksheetsRecycler);
        // The first list shown is the cached one.
        assertEquals("Cached Exam", examNames(second).get(0));
        // The network refresh then replaces it with the server's name again.
        TestSupport.idleUntil(() -> examNames(second).get(0).equals("Half Yearly Exam"));
    }

    @Test
    public void swipeRefreshReloadsMarksheets() throws Exception {
        MarksheetsActivity activity = open(MarksheetsActivity.class, "101");
        RecyclerView recycler = activity.binding.marksheetsRecycler;
        TestSupport.idleUntil(() -> recycler.getAdapter() != null);
        RecyclerView.Adapter<?> before = recycler.getAdapter();

        // Calls the listener directly, which is what a pull-down gesture would do.
        refreshListener(activity.binding.swipeRefreshLayout).onRefresh();
        // The refresh shows the screen's own progress layout and stops the swipe spinner at once.
        assertEquals(View.VISIBLE, activity.binding.progressBarLayout.getVisibility());
        assertFalse(activity.binding.swipeRefreshLayout.isRefreshing());
        // A new adapter instance, not a change inside the old one, marks that the list was
        // reloaded.
        TestSupport.idleUntil(() -> recycler.getAdapter() != before && examNames(activity).size() == 2);
    }

    @Test
    public void cachedReplyWithoutDataShowsTheError() throws Exception {
        // An empty object has no data key, so parsing the cached reply fails.
        Files.writeString(new File(TestSupport.app().getFilesDir(), "102_marksheets_data.json").toPath(), "{}");
        open(MarksheetsActivity.class, "102");
        TestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message_tv);
        // The expected text is org.json's message for a missing key, shown in the error dialog.
        assertEquals("No value for data", message.getText().toString());
    }

    @Test
    public void tappingAMarksheetOpensItsUrl() throws Exception {
        MarksheetsActivity activity = open(MarksheetsActivity.class, "101");
        TestSupport.idleUntil(() -> activity.binding.marksheetsRecycler.getAdapter() != null);
        // Row 1 is the second marksheet, whose result id 502 appears in the expected URL.
        row(activity.binding.marksheetsRecycler, 1).button.performClick();

        // Robolectric records started activities instead of launching them.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(TestSupport.BASE + "/api/download/download-single-marksheet.php?result_ids=502",
                intent.getDataString());
    }

    @Test
    public void admitCardsShowStatusAndDownloadReleasedCards() throws Exception {
        AdmitCardsActivity activity = open(AdmitCardsActivity.class, "101");
        RecyclerView recycler = activity.binding.marksheetsRecycler;
        TestSupport.idleUntil(() -> recycler.getAdapter() != null);
        // Row 1 holds a Pending card, so its download button is gone.
        ExamAdapter.Row pending = row(recycler, 1);
        assertEquals("Pending", pending.status.getText().toString());
        assertEquals(View.GONE, pending.button.getVisibility());
        ExamAdapter.Row released = row(recycler, 0);
        assertEquals("Released", released.status.getText().toString());

        released.button.performClick();
        DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        // The download is checked through the first request queued on the shadow DownloadManager:
        // its URL and the file name it saves to.
        DownloadManager.Request request = shadowOf(manager).getRequest(0);
        assertEquals(TestSupport.BASE + "/api/download/download-admit-card.php?admit_card_id=701",
                shadowOf(request).getUri().toString());
        assertEquals("admit-card.pdf", shadowOf(request).getDestination().getLastPathSegment());
        assertEquals("Download started...", ShadowToast.getTextOfLatestToast());

        // Refreshing this screen must also replace the adapter.
        RecyclerView.Adapter<?> before = recycler.getAdapter();
        refreshListener(activity.binding.swipeRefreshLayout).onRefresh();
        TestSupport.idleUntil(() -> recycler.getAdapter() != before);
    }

    /**
     * Both screens are given the student id as the studentId extra.
     */
    private static Intent intent(Class<?> type, String studentId) {
        return new Intent(TestSupport.app(), type).putExtra("studentId", studentId);
    }

    private static <T extends Activity> T open(Class<T> type, String studentId) {
        // setup runs the activity through create, start, resume and visible, so the screen is
        // fully up before the test reads it.
        return Robolectric.buildActivity(type, intent(type, studentId)).setup().get();
    }

    private static List<String> examNames(MarksheetsActivity activity) {
        ExamAdapter adapter = (ExamAdapter) activity.binding.marksheetsRecycler.getAdapter();
        // An empty list before the first adapter lets the conditions compare without a null check.
        return adapter == null ? List.of()
                : adapter.items.stream().map(m -> ((Marksheet) m).examName).collect(Collectors.toList());
    }

    /** Runs main-thread tasks one at a time until the list gets its first adapter. */
    private static void showFirstList(RecyclerView recycler) throws InterruptedException {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Gives up after 10 seconds, so a list that never appears fails the assertion that follows
        // instead of hanging.
        long end = System.currentTimeMillis() + 10_000;
        while (recycler.getAdapter() == null && System.currentTimeMillis() < end) {
            // Sleeps while the looper is idle so background work has time to post to it.
            if (looper.isIdle()) Thread.sleep(1);
            else looper.runOneTask();
        }
    }

    private static ExamAdapter.Row row(RecyclerView recycler, int position) {
        ExamAdapter adapter = (ExamAdapter) recycler.getAdapter();
        // The recycler is passed only as the parent for layout params; the row is never attached.
        ExamAdapter.Row row = adapter.onCreateViewHolder(recycler, 0);
        adapter.onBindViewHolder(row, position);
        return row;
    }

    /** The listener a pull-down gesture would call (SwipeRefreshLayout has no getter for it). */
    private static SwipeRefreshLayout.OnRefreshListener refreshListener(SwipeRefreshLayout layout) throws Exception {
        // mListener is the library's private field, read by reflection.
        Field field = SwipeRefreshLayout.class.getDeclaredField("mListener");
        field.setAccessible(true);
        return (SwipeRefreshLayout.OnRefreshListener) field.get(layout);
    }

    private static String read(File file) {
        try {
            return Files.readString(file.toPath());
        } catch (Exception e) {
            // A missing or unreadable file reads as empty, so idleUntil keeps waiting instead of
            // throwing.
            return "";
        }
    }
}
