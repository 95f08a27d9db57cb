/*
 * Walks the sign-up and password-reset flows through their two steps: a form that asks the server
 * to send an OTP, then a verify step shown in the same activity. The OTP is read from the server
 * with lastOtp, and a final TestSupport.login with the new credentials proves the server accepted
 * the change. The remaining tests cover refusals made before any request, which show a toast
 * without opening the progress dialog or leaving an OTP on the server.
 */
package ixvavex.parentapp.school;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import ixvavex.parentapp.school.activities.LoginActivity;
import ixvavex.parentapp.school.activities.ResetPasswordActivity;
import ixvavex.parentapp.school.activities.SignUpActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Sign-up with OTP and password reset with OTP against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class SignUpResetTest {
    @Rule
    public final TestSupport support = new TestSupport();

    private static void assertOpenedLogin(Activity activity) {
        assertEquals(LoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Fills the form through the activity's view binding and submits it; with matching passwords
     * this starts the OTP request.
     */
    private static SignUpActivity signUp(String phone, String password, String confirm) {
        SignUpActivity activity = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        activity.binding.phoneNumber.setText(phone);
        activity.binding.password.setText(password);
        activity.binding.confirmPassword.setText(confirm);
        activity.binding.signUpButton.performClick();
        return activity;
    }

    /**
     * Fills only the phone field and asks for a reset OTP; the reply is not there yet when this
     * returns.
     */
    private static ResetPasswordActivity requestOtp(String phone) {
        ResetPasswordActivity activity = Robolectric.buildActivity(ResetPasswordActivity.class).setup().get();
        activity.binding.phoneInput.setText(phone);
        activity.binding.requestResetButton.performClick();
        return activity;
    }

    @Test
    public void signUpVerifyOtpThenLogIn() throws Exception {
        SignUpActivity activity = signUp("9000000001", "newpass1", "newpass1");
        // The verify container turning visible means the server answered the OTP request, and the
        // form is hidden in the same step.
        TestSupport.idleUntil(() -> activity.binding.verifyOtpContainer.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.binding.signUpFormContainer.getVisibility());

        // A wrong OTP shows the server's message and the screen stays.
        activity.binding.otpInput.setText("000x");
        activity.binding.verifyOtpButton.performClick();
        TestSupport.idleUntil(() -> "Invalid OTP.".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertFalse(activity.isFinishing());

        // lastOtp returns the code the server issued for this phone, so the right value never has
        // to be known in advance.
        activity.binding.otpInput.setText(support.server.lastOtp("9000000001"));
        activity.binding.verifyOtpButton.performClick();
        TestSupport.idleUntil(activity::isFinishing);
        assertOpenedLogin(activity);
        // Logging in with the new password must give a non-empty token, so the account really
        // exists on the server.
        assertFalse(TestSupport.login("9000000001", "newpass1").isEmpty());
    }

    @Test
    public void signUpWithDifferentConfirmationSendsNothing() {
        SignUpActivity activity = signUp("9000000002", "newpass1", "newpass2");
        // Idling lets any posted work run first, so the missing dialog and OTP are not just a
        // matter of timing.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Confirm password didn't match", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        // pendingPhone stays null because submission stopped at the mismatch.
        assertNull(activity.pendingPhone);
        assertNull(support.server.lastOtp("9000000002"));
        assertEquals(View.VISIBLE, activity.binding.signUpFormContainer.getVisibility());
    }

    @Test
    public void resetPasswordWithOtpThenLogIn() throws Exception {
        ResetPasswordActivity activity = requestOtp("9876543210");
        TestSupport.idleUntil(() -> activity.binding.verifyOtpContainer.getVisibility() == View.VISIBLE);
        // The request button is hidden once the OTP step opens.
        assertEquals(View.GONE, activity.binding.requestResetButton.getVisibility());

        activity.binding.otpInput.setText(support.server.lastOtp("9876543210"));
        activity.binding.newPasswordInput.setText("fresh789");
        activity.binding.confirmPasswordInput.setText("fresh789");
        activity.binding.verifyOtpButton.performClick();
        TestSupport.idleUntil(activity::isFinishing);
        assertOpenedLogin(activity);
        assertFalse(TestSupport.login("9876543210", "fresh789").isEmpty());
    }

    @Test
    public void sevenDigitPhoneIsRefusedAndUnknownPhoneShowsServerMessage() throws Exception {
        // Seven digits fail the local check at once, so the toast is there without idling; the
        // eight-digit number below passes it and reaches the server.
        ResetPasswordActivity activity = requestOtp("9876543");
        assertEquals("Invalid phone number", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(support.server.lastOtp("9876543"));

        activity.binding.phoneInput.setText("12345678");
        activity.binding.requestResetButton.performClick();
        TestSupport.idleUntil(() -> "Phone number not registered.".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // After the server's refusal the button is enabled again and the OTP step stays hidden, so
        // the request can be retried.
        assertTrue(activity.binding.requestResetButton.isEnabled());
        assertEquals(View.GONE, activity.binding.verifyOtpContainer.getVisibility());
    }

    @Test
    public void shortNewPasswordIsRefusedBeforeAnyRequest() {
        // The verify step is filled without requesting an OTP first; the length rule must refuse
        // the three-character password before any request is made.
        ResetPasswordActivity activity = Robolectric.buildActivity(ResetPasswordActivity.class).setup().get();
        activity.binding.otpInput.setText("123456");
        activity.binding.newPasswordInput.setText("abc");
        activity.binding.confirmPasswordInput.setText("abc");
        activity.binding.verifyOtpButton.performClick();
        assertEquals("Password should be minimum 6 characters long", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        // The button stays enabled because nothing was sent.
        assertTrue(activity.binding.verifyOtpButton.isEnabled());
    }
}
