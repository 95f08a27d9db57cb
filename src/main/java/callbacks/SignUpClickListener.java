/*
 * Handles every clicked control on the sign-up screen, with one instance per control and the
 * control chosen by the action number. Sign-up reads the three fields and stops at the first
 * failed check. Otherwise it stores the phone on the activity and posts it with the password. OTP
 * verification later posts that stored phone with the typed code. Both requests share post(),
 * whose replies go to ApiCallback with a ResetResponseHandler of the same kind, so sign-up has to
 * run before verification for pendingPhone to hold a number.
 */
package callbacks;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import api.ApiCallback;

import app.callbacks.ResetResponseHandler;

import clients.ClientHolder;

import ixvavex.parentapp.school.activities.LoginActivity;
import ixvavex.parentapp.school.activities.SignUpActivity;
import ixvavex.parentapp.tcmschool.R;

import okhttp3.FormBody;
import okhttp3.Request;

import support.ActivityContext;

import popups.ProgressDialogs;

/**
 * Clicks on the sign-up screen. Actions: 0 toolbar back, 1 toolbar menu, 2 back to login, 3 sign
 * up, 4 verify the OTP. The phone is sent as typed; the country picker is only shown.
 */
public final class SignUpClickListener implements View.OnClickListener {
    public final SignUpActivity activity;
    /**
     * Fixed at construction; each button gets its own listener instance with its own action.
     */
    public final int action;

    public SignUpClickListener(SignUpActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            // Goes through the back dispatcher, so any registered back callbacks run before the
            // activity is closed.
            case 0 -> activity.getOnBackPressedDispatcher().onBackPressed();
            // Creates an ActivityContext for this activity and keeps no reference to it.
            case 1 -> new ActivityContext(activity);
            case 2 -> {
                // CLEAR_TOP removes any activities above an existing LoginActivity in the task,
                // and finish() then removes the sign-up screen as well.
                activity.startActivity(new Intent(activity, LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                activity.finish();
            }
            case 3 -> {
                // All three fields are trimmed, so "  987 " is sent as "987" and a field holding
                // only spaces counts as empty.
                String phone = activity.binding.phoneNumber.getText().toString().trim();
                String password = activity.binding.password.getText().toString().trim();
                String confirmPassword = activity.binding.confirmPassword.getText().toString().trim();
                // Only the first failure is shown, and nothing is sent.
                if (phone.isEmpty()) Toast.makeText(activity, "Please enter phone number", Toast.LENGTH_SHORT).show();
                else if (password.isEmpty()) Toast.makeText(activity, "Please enter password", Toast.LENGTH_SHORT).show();
                else if (!password.equals(confirmPassword)) Toast.makeText(activity, "Confirm password didn't match", Toast.LENGTH_SHORT).show();
                else {
                    // The OTP is verified later for this same phone.
                    activity.pendingPhone = phone;
                    // The dialog is not dismissed here; the reply handler is the only place left
                    // to close it.
                    ProgressDialogs.show(activity, "Signing up...");
                    // The fields travel as a form-encoded POST body, and kind 12 marks the reply
                    // as a sign-up reply.
                    post("/api/parent/auth/sign-up.php", new FormBody.Builder().add("phone", phone)
                            .add("password", password).build(), 12);
                }
            }
            default -> {
                // Every action other than 0 to 3 lands here, not only 4. The typed OTP is stored
                // on the activity together with pendingPhone.
                activity.pendingOtp = activity.binding.otpInput.getText().toString().trim();
                ProgressDialogs.show(activity, "Verifying OTP...");
                // The phone comes from pendingPhone set by a successful local check in case 3, not
                // from the field, so editing the field after sign-up does not change the number
                // verified.
                post("/api/parent/auth/verify-sign-up-otp.php", new FormBody.Builder().add("phone", activity.pendingPhone)
                        .add("otp", activity.pendingOtp).build(), 13);
            }
        }
    }

    /** Posts the form; the reply goes to ApiCallback kind 12 (sign-up) or 13 (OTP). */
    private void post(String path, FormBody body, int kind) {
        // The full URL is the website_url string resource with the API path appended, for example
        // website_url + "/api/parent/auth/sign-up.php".
        Request request = new Request.Builder().url(activity.getString(R.string.website_url) + path).post(body).build();
        // enqueue returns at once and OkHttp calls ApiCallback on its own thread, so the handler
        // must not assume the UI thread.
        ClientHolder.client.newCall(request).enqueue(new ApiCallback(kind, new ResetResponseHandler(activity, kind)));
    }
}
