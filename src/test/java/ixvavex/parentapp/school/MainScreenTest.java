/*
 * Covers MainActivity after a real login: the two pager pages filled from the server, bottom
 * navigation kept in step with swipes, a notice tap opening a detail dialog, the menu's notices,
 * chat and call actions, an empty cached notices file, and the offline layout. Pages are measured
 * and laid out by hand through layout() before their RecyclerView rows are counted, because rows
 * only exist once bound. Dialogs are reached through ShadowDialog's latest dialog, so each step
 * reads it right after the click that opened it.
 */
package ixvavex.parentapp.school;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import fragments.MainPageFragment;

import ixvavex.parentapp.school.activities.ChatBotActivity;
import ixvavex.parentapp.school.activities.MainActivity;
import ixvavex.parentapp.tcmschool.R;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Main screen pages, bottom navigation, notice tap and the menu dialog. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    @Rule
    public final TestSupport support = new TestSupport();

    /**
     * Logging in and granting the gate permissions first lets setup go straight to the content
     * instead of redirecting to login or asking for permissions.
     */
    private static MainActivity startMain() throws Exception {
        TestSupport.login("9876543210", "parent123");
        TestSupport.grantMainScreenPermissions();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Lays the window out at a fixed size, so pager pages and list rows are bound. */
    private static void layout(Activity activity) {
        // Idling 100 ms lets delayed main-thread work run before the measure pass.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View decor = activity.getWindow().getDecorView();
        // 480 by 4000 pixels is tall enough for every row of these short lists to be laid out at
        // once; a shorter height could leave rows unbound and the child count short.
        decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 480, 4000);
    }

    /** The list of the pager's page at position once it shows rows rows. */
    private static RecyclerView page(MainActivity activity, int position, int rows) throws Exception {
        TestSupport.idleUntil(() -> {
            layout(activity);
            // The page fragment is looked up by the tag "f" plus its position; it can be null
            // before the pager creates it, so the condition lays out again on every retry.
            MainPageFragment page = (MainPageFragment) activity.getSupportFragmentManager().findFragmentByTag("f" + position);
            return page != null && page.recyclerView.getChildCount() == rows;
        });
        return ((MainPageFragment) activity.getSupportFragmentManager().findFragmentByTag("f" + position)).recyclerView;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Clicks choice on the menu dialog opened by menuButton. */
    private static void menu(Activity activity, int menuButton, int choice) {
        activity.findViewById(menuButton).performClick();
        ShadowDialog.getLatestDialog().findViewById(choice).performClick();
    }

    @Test
    public void pagesShowChildrenAndNoticesAndFollowNavigation() throws Exception {
        MainActivity activity = startMain();
        BottomNavigationView navigation = activity.findViewById(R.id.bottomNavigationView);
        ViewPager2 pager = activity.findViewById(R.id.viewPager2);

        // Page 0 must settle at exactly two rows before the first row's texts are compared with
        // the server's first child.
        RecyclerView children = page(activity, 0, 2);
        View first = children.getChildAt(0);
        assertEquals("Aarav Sharma", text(first, R.id.name));
        assertEquals("Class 5 - A | Roll No: 12", text(first, R.id.class_info));
        // Fee and balance amounts vary, so only their shape is checked: a rupee sign, digits, a
        // point and exactly two decimals.
        assertTrue(text(first, R.id.total_unpaid_fee).matches("\u20B9\\d+\\.\\d\\d"));
        assertTrue(text(first, R.id.wallet_balance).matches("\u20B9\\d+\\.\\d\\d"));
        assertEquals("Diya Sharma", text(children.getChildAt(1), R.id.name));

        // Selecting a navigation item must move the pager; the other direction, swipe to
        // navigation, is checked after the drag below.
        navigation.setSelectedItemId(R.id.nav_notices);
        assertEquals(1, pager.getCurrentItem());
        RecyclerView notices = page(activity, 1, 3);
        assertEquals("Winter Break", text(notices.getChildAt(0), R.id.tv_title));
        assertEquals("Annual Sports Day", text(notices.getChildAt(2), R.id.tv_title));

        // Tapping the middle notice must open a dialog carrying that notice's heading and message.
        notices.getChildAt(1).performClick();
        Dialog alert = ShadowDialog.getLatestDialog();
        assertEquals("Parent-Teacher Meeting", text(alert.getWindow().getDecorView(), R.id.dialog_heading_tv));
        assertEquals("Meet the class teacher on Saturday at 10 am.",
                text(alert.getWindow().getDecorView(), R.id.dialog_message_tv));

        // A positive fake drag pulls toward the previous page; once the pager settles on page 0
        // the navigation selection must follow it.
        pager.beginFakeDrag();
        pager.fakeDragBy(300);
        pager.endFakeDrag();
        TestSupport.idleUntil(() -> {
            layout(activity);
            return pager.getCurrentItem() == 0;
        });
        assertEquals(R.id.nav_children, navigation.getSelectedItemId());
    }

    @Test
    public void menuShowsNoticesOpensChatBotAndCallsSchool() throws Exception {
        MainActivity activity = startMain();
        // The menu actions rely on these cached files, so the test waits until setup has written
        // both with content.
        File notices = new File(activity.getFilesDir(), "notices.json");
        File schoolInfo = new File(activity.getFilesDir(), "school_info.json");
        TestSupport.idleUntil(() -> notices.length() > 0 && schoolInfo.length() > 0);

        menu(activity, R.id.menuIcon, R.id.menuNotices);
        // At this point the latest dialog is still the menu, captured so it can be shown to have
        // closed once the notices dialog replaces it.
        Dialog menu = ShadowDialog.getLatestDialog();
        TestSupport.idleUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView) != null);
        Dialog info = ShadowDialog.getLatestDialog();
        assertTrue(info.isShowing());
        assertFalse(menu.isShowing());
        // Three rows match the three notices the server returned for the pager page earlier.
        assertEquals(3, ((RecyclerView) info.findViewById(R.id.recyclerView)).getAdapter().getItemCount());

        // Earlier started intents are cleared so the next one read belongs to the chat action.
        shadowOf(activity).clearNextStartedActivities();
        menu(activity, R.id.menuIcon, R.id.menuChatBot);
        assertEquals(ChatBotActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        menu(activity, R.id.menuIcon, R.id.menuCallSchool);
        // The dial intent is started some time after the click, so the test waits for it before
        // reading it.
        TestSupport.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, call.getAction());
        // The school's number arrives as a tel: URI under ACTION_VIEW, not a call action.
        assertEquals("tel:+911234567890", call.getDataString());
    }

    @Test
    public void emptyNoticesFileSaysNoNoticesFound() throws Exception {
        // ChatBotActivity has its own menu button with the same notices choice and is reached here
        // without any login.
        Activity chatBot = Robolectric.buildActivity(ChatBotActivity.class).setup().get();
        // An empty file, not a missing one, is the case under test; it must be reported with a
        // toast.
        Files.writeString(new File(chatBot.getFilesDir(), "notices.json").toPath(), "");

        menu(chatBot, R.id.menuButton, R.id.menuNotices);
        TestSupport.idleUntil(() -> "No Notices Found".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void offlineShowsOnlyTheErrorLayout() throws Exception {
        TestSupport.login("9876543210", "parent123");
        TestSupport.grantMainScreenPermissions();
        // Clearing the active network before setup makes the activity see no connection from its
        // first check.
        shadowOf((ConnectivityManager) TestSupport.app().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertEquals(View.VISIBLE, main.findViewById(R.id.internetErrorLayout).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.contentLayout).getVisibility());
        // A null adapter shows the pages were never attached while offline.
        assertNull(((ViewPager2) main.findViewById(R.id.viewPager2)).getAdapter());
    }
}
