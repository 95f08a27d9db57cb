/*
 * Drives the push and update side of MainActivity and the two services that turn a pushed message
 * into an on-screen overlay. The TestSupport rule's server records uploaded push tokens and is
 * told which version to offer, while shared preferences hold the latest and the last uploaded
 * token. ClientHolder.client is the shared OkHttp client, and an idle dispatcher is the sign that
 * background calls have ended. Permission and activity results are delivered by calling the
 * activity's callbacks by hand, and a restarted screen shows up as a new instance in the same
 * ActivityController.
 */
package ixvavex.parentapp.school;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import clients.ClientHolder;

import ixvavex.parentapp.school.activities.MainActivity;
import ixvavex.parentapp.school.services.OverlayService;
import ixvavex.parentapp.school.services.PushMessagingService;
import ixvavex.parentapp.tcmschool.R;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** Push token sync, update check, the notification permission gate and pushed messages in the overlay. */
@RunWith(RobolectricTestRunner.class)
public class PushUpdateTest {
    private static final String PHONE = "9876543210";

    @Rule
    public final TestSupport support = new TestSupport();

    /**
     * Only builds the activity; callers must log in and grant permissions first when they need the
     * full setup.
     */
    private static MainActivity startMain() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Logs in and passes the permission gate (which also gives the device an id for the token upload). */
    private static void signedIn() throws Exception {
        TestSupport.login(PHONE, "parent123");
        TestSupport.grantMainScreenPermissions();
    }

    /** Idles until the shared client has no call in flight (the update check is done). */
    private static void awaitCalls() throws InterruptedException {
        // Both counts must be zero: a call can sit queued before it runs, so checking only running
        // calls could pass too early.
        TestSupport.idleUntil(() -> ClientHolder.client.dispatcher().runningCallsCount() == 0
                && ClientHolder.client.dispatcher().queuedCallsCount() == 0);
    }

    /**
     * The path the downloaded update is saved to; tests use its presence and contents to tell
     * whether a download happened.
     */
    private static File apk() {
        return new File(TestSupport.app().getCacheDir(), "update.apk");
    }

    @Test
    public void tokenIsUploadedOnceAcrossStarts() throws Exception {
        signedIn();
        startMain();
        // The last uploaded key fills in once the upload finished, and the server must then hold
        // exactly that one token for the phone.
        TestSupport.idleUntil(() -> !TestSupport.prefs().getString("last_updated_fcm_token", "").isEmpty());
        String token = TestSupport.prefs().getString("latest_fcm_token", "");
        assertEquals(List.of(token), support.server.fcmTokens(PHONE));

        // A second start with the same token must not upload again; the sleep gives this start
        // time to enqueue any call, since an idle dispatcher would also match a call not yet
        // enqueued.
        startMain();
        Thread.sleep(500);
        awaitCalls();
        assertEquals(token, TestSupport.prefs().getString("latest_fcm_token", ""));
        assertEquals(1, support.server.fcmTokens(PHONE).size());
    }

    @Test
    public void newerVersionIsDownloadedAndOfferedToInstaller() throws Exception {
        support.server.setUpdateVersion(2);
        signedIn();
        MainActivity main = startMain();
        TestSupport.idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent install = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The saved file holds exactly the bytes the server serves for version 2, so the installer
        // was offered the freshly downloaded update.
        assertEquals("Stand-in APK, version 2", new String(Files.readAllBytes(apk().toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void olderVersionDoesNothing() throws Exception {
        support.server.setUpdateVersion(0);
        signedIn();
        MainActivity main = startMain();
        awaitCalls();
        // With calls idle, nothing was started and no file exists, so the check ended without
        // downloading.
        assertNull(shadowOf(main).peekNextStartedActivity());
        assertFalse(apk().exists());
    }

    @Test
    public void failedDownloadShowsDownloadError() throws Exception {
        support.server.setUpdateVersion(2);
        // A directory where the APK is saved makes the download fail.
        assertTrue(apk().mkdirs());
        signedIn();
        startMain();
        TestSupport.idleUntil(() -> ShadowToast.showedToast("Download Error."));
    }

    @Test
    public void deniedNotificationPermissionOpensAppDetails() throws Exception {
        TestSupport.login(PHONE, "parent123");
        MainActivity main = startMain();
        // The result below is sent with the same code the activity used for its own request, so
        // its handler takes it as the answer to that request.
        assertEquals(8348, shadowOf(main).getLastRequestedPermission().requestCode);
        main.onRequestPermissionsResult(8348, new String[] {Manifest.permission.POST_NOTIFICATIONS},
                new int[] {PackageManager.PERMISSION_DENIED}, 0);
        // A denial opens this app's details page in settings and closes the main screen.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, next.getAction());
        assertEquals("package:" + main.getPackageName(), next.getDataString());
        assertTrue(main.isFinishing());
    }

    @Test
    public void grantsContinueSetupAndOverlayGrantAsksForBatteryExemption() throws Exception {
        signedIn();
        // Denying notifications first keeps setup stopped at the permission gate, with the content
        // still invisible.
        shadowOf(TestSupport.app()).denyPermissions(Manifest.permission.POST_NOTIFICATIONS);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        assertEquals(View.INVISIBLE, ((View) main.binding.contentLayout).getVisibility());
        shadowOf(TestSupport.app()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        main.onRequestPermissionsResult(8348, new String[] {Manifest.permission.POST_NOTIFICATIONS},
                new int[] {PackageManager.PERMISSION_GRANTED}, 0);
        // Idling lets the screen start again; the controller then holds a new instance whose pager
        // has an adapter, so setup went on past the gate.
        shadowOf(Looper.getMainLooper()).idle();
        MainActivity started = controller.get();
        assertNotSame(main, started);
        assertNotNull(((ViewPager2) started.binding.viewPager).getAdapter());

        // Overlay granted while battery optimization is on: the exemption is asked for, and its
        // result (not the overlay's) starts the screen again.
        shadowOf((PowerManager) started.getSystemService(Context.POWER_SERVICE))
                .setIgnoringBatteryOptimizations(started.getPackageName(), false);
        started.onActivityResult(1001, Activity.RESULT_OK, null);
        // The exemption prompt is started for a result, and its request code links it to the
        // onActivityResult call with 1002 further down.
        ShadowActivity.IntentForResult battery = shadowOf(started).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, battery.intent.getAction());
        assertEquals(1002, battery.requestCode);
        shadowOf(Looper.getMainLooper()).idle();
        // Still the same instance after idling, so the overlay's result alone did not start the
        // screen again.
        assertSame(started, controller.get());
        started.onActivityResult(1002, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotSame(started, controller.get());

        // With the exemption already given, the overlay's result starts the screen again itself.
        started = controller.get();
        shadowOf((PowerManager) started.getSystemService(Context.POWER_SERVICE))
                .setIgnoringBatteryOptimizations(started.getPackageName(), true);
        started.onActivityResult(1001, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotSame(started, controller.get());
    }

    @Test
    public void pushedMessageShowsInOverlayUntilClosed() throws Exception {
        // Resolving the intent checks that PushMessagingService is registered in the package for
        // this action, not merely that the class exists.
        Intent push = message("Fee reminder", "March fees are due on 10 March.");
        assertEquals(PushMessagingService.class.getName(),
                TestSupport.app().getPackageManager().resolveService(push, 0).serviceInfo.name);
        PushMessagingService messaging =
                Robolectric.buildService(PushMessagingService.class, push).create().startCommand(0, 1).get();
        // The messaging service stops itself after handing the message on; the service start it
        // requested is then read from its shadow.
        TestSupport.idleUntil(() -> shadowOf(messaging).isStoppedBySelf());
        Intent started = shadowOf(messaging).getNextStartedService();
        // The forwarded intent is replayed into an OverlayService instance so its window can be
        // inspected.
        OverlayService service = Robolectric.buildService(OverlayService.class, started).create().startCommand(0, 1).get();
        // viewManager is the window manager the overlay is added to; its shadow lists every view
        // currently added.
        ShadowWindowManagerImpl windows = (ShadowWindowManagerImpl) shadowOf(service.viewManager);
        View overlay = service.overlayView;
        assertTrue(windows.getViews().contains(overlay));
        assertEquals("Fee reminder", text(overlay, R.id.overlayTitle));
        assertEquals("March fees are due on 10 March.", text(overlay, R.id.overlayBody));

        // A second message while shown replaces the texts in the same window.
        service.onStartCommand(message("Holiday", "School is closed on Friday."), 0, 2);
        // Counting every added view, not only this one, confirms the second start added no extra
        // window.
        assertEquals(1, windows.getViews().size());
        assertEquals("Holiday", text(overlay, R.id.overlayTitle));
        assertEquals("School is closed on Friday.", text(overlay, R.id.overlayBody));

        overlay.findViewById(R.id.closeButton).performClick();
        // Closing removes the view from the window manager and also stops the service.
        assertFalse(windows.getViews().contains(overlay));
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    /**
     * Builds an intent for the messaging event action, limited to this package, with the title and
     * body extras the overlay shows.
     */
    private static Intent message(String title, String body) {
        return new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(TestSupport.app().getPackageName())
                .putExtra("title", title).putExtra("body", body);
    }

    private static String text(View overlay, int id) {
        return ((TextView) overlay.findViewById(id)).getText().toString();
    }
}
