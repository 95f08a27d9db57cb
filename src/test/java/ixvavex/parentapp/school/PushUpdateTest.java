package ixvavex.parentapp.school;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.view.View;

import clients.ClientHolder;

import ixvavex.parentapp.school.activities.MainActivity;
import ixvavex.parentapp.school.services.OverlayService;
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
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** Push token sync, update check, the notification permission gate and the overlay service. */
@RunWith(RobolectricTestRunner.class)
public class PushUpdateTest {
    private static final String PHONE = "9876543210";

    @Rule
    public final TestSupport support = new TestSupport();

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
        TestSupport.idleUntil(() -> ClientHolder.client.dispatcher().runningCallsCount() == 0
                && ClientHolder.client.dispatcher().queuedCallsCount() == 0);
    }

    private static File apk() {
        return new File(TestSupport.app().getCacheDir(), "update.apk");
    }

    @Test
    public void tokenIsUploadedOnceAcrossStarts() throws Exception {
        signedIn();
        startMain();
        TestSupport.idleUntil(() -> !TestSupport.prefs().getString("last_updated_fcm_token", "").isEmpty());
        String token = TestSupport.prefs().getString("latest_fcm_token", "");
        assertEquals(List.of(token), support.server.fcmTokens(PHONE));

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
        assertEquals("Stand-in APK, version 2", new String(Files.readAllBytes(apk().toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void olderVersionDoesNothing() throws Exception {
        support.server.setUpdateVersion(0);
        signedIn();
        MainActivity main = startMain();
        awaitCalls();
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
        assertEquals(8348, shadowOf(main).getLastRequestedPermission().requestCode);
        main.onRequestPermissionsResult(8348, new String[] {Manifest.permission.POST_NOTIFICATIONS},
                new int[] {PackageManager.PERMISSION_DENIED}, 0);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, next.getAction());
        assertEquals("package:" + main.getPackageName(), next.getDataString());
        assertTrue(main.isFinishing());
    }

    @Test
    public void overlayShowsAndCloses() {
        OverlayService service = Robolectric.buildService(OverlayService.class).create().startCommand(0, 1).get();
        ShadowWindowManagerImpl windows = (ShadowWindowManagerImpl) shadowOf(service.viewManager);
        View overlay = service.overlayView;
        assertTrue(windows.getViews().contains(overlay));
        overlay.findViewById(R.id.closeButton).performClick();
        assertFalse(windows.getViews().contains(overlay));
        assertTrue(shadowOf(service).isStoppedBySelf());
    }
}
