/*
 * Exercises the sign-in lifecycle with Robolectric activities against the server held by the
 * TestSupport rule: the launch redirect from MainActivity, sending credentials, input validation,
 * a refused password, an expired stored session and a confirmed logout. Stored session state is
 * read back through TestSupport.prefs, and screen changes are observed as the next intent each
 * activity started. Results that depend on the server are awaited with TestSupport.idleUntil on a
 * visible condition rather than a fixed delay.
 */
package ixvavex.parentapp.school;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import ixvavex.parentapp.school.activities.LoginActivity;
import ixvavex.parentapp.school.activities.MainActivity;
import ixvavex.parentapp.tcmschool.R;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Launch gate, log in and log out against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    @Rule
    public final TestSupport support = new TestSupport();

    /**
     * Returns the class name of the next started activity, or null when nothing was started or the
     * intent has no explicit component; getNextStartedActivity also consumes that intent, so a
     * second call sees the one after it.
     */
    private static String opened(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null || next.getComponent() == null ? null : next.getComponent().getClassName();
    }

    /**
     * Builds a fresh LoginActivity, fills both fields and clicks login; callers that need the
     * server's answer must idle afterwards, because it has not arrived when this returns.
     */
    private static LoginActivity submit(String phone, String password) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.phoneNumber)).setText(phone);
        ((EditText) activity.findViewById(R.id.password)).setText(password);
        activity.findViewById(R.id.loginButton).performClick();
        return activity;
    }

    @Test
    public void freshInstallLandsOnLogin() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(main.isFinishing());
        // The redirect intent is replayed into a new LoginActivity to show that, with no token
        // stored, the login screen stays open and starts nothing further.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        assertFalse(login.isFinishing());
        assertNull(opened(login));
    }

    @Test
    public void loginStoresTokenAndOpensMain() throws Exception {
        LoginActivity activity = submit("9876543210", "parent123");
        // Finishing is the signal that the login round trip ended and the next screen was started.
        TestSupport.idleUntil(activity::isFinishing);
        // Both the token and its expiration must be saved; the empty default only comes back when
        // the key is missing.
        assertFalse(TestSupport.prefs().getString("token", "").isEmpty());
        assertFalse(TestSupport.prefs().getString("token_expiration", "").isEmpty());
        assertEquals(MainActivity.class.getName(), opened(activity));
    }

    @Test
    public void emptyPhoneIsFlaggedAndNothingSent() {
        LoginActivity activity = submit("", "parent123");
        assertEquals("Phone number is required.",
                String.valueOf(((EditText) activity.findViewById(R.id.phoneNumber)).getError()));
        // The progress dialog opens only when the request is sent.
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void wrongPasswordShowsRefusal() throws Exception {
        LoginActivity activity = submit("9876543210", "wrong-password");
        TestSupport.idleUntil(() -> activity.findViewById(R.id.snackbar_text) != null);
        assertEquals("Invalid phone number or password.",
                ((TextView) activity.findViewById(R.id.snackbar_text)).getText().toString());
        // The latest dialog is the progress dialog opened for the request; it must exist and be
        // dismissed once the refusal arrives.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(TestSupport.prefs().contains("token"));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void expiredSessionLogsOut() throws Exception {
        // A saved token whose expiration lies in the past must count as logged out; commit writes
        // synchronously, so MainActivity reads these values during setup.
        TestSupport.prefs().edit().putString("token", "old")
                .putString("token_expiration", "2020-01-01 00:00:00").commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.idleUntil(main::isFinishing);
        assertFalse(TestSupport.prefs().contains("token"));
        assertEquals(LoginActivity.class.getName(), opened(main));
    }

    @Test
    public void confirmedLogoutEndsTokenAndOpensLogin() throws Exception {
        // The returned token is kept so the server can be asked afterwards whether it still
        // accepts it.
        String token = TestSupport.login("9876543210", "parent123");
        TestSupport.grantMainScreenPermissions();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.logout).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.dialog_ok_btn).performClick();
        TestSupport.idleUntil(main::isFinishing);
        assertFalse(TestSupport.prefs().contains("token"));
        assertEquals(LoginActivity.class.getName(), opened(main));
        // Calls a protected endpoint directly with the old token in the Authentication header; a
        // 401 shows logout ended the token on the server and not only in local storage.
        Request request = new Request.Builder()
                .url(TestSupport.BASE + "/api/parent/get/student/get-children-data.php")
                .header("Authentication", "Bearer " + token).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            assertEquals(401, response.code());
        }
    }
}
