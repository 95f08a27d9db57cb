/*
 * Turns server replies of the OTP-based reset and sign-up flows into screen changes. onResponse
 * decides success from both the HTTP status and the JSON status field, and onFailure treats a
 * network error as a refusal. Both end in show, which posts all UI work to the UI thread and
 * dismisses the progress dialog first. The kind decides which activity type the shared activity
 * field is cast to.
 */
package app.callbacks;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import ixvavex.parentapp.school.activities.LoginActivity;
import ixvavex.parentapp.school.activities.ResetPasswordActivity;
import ixvavex.parentapp.school.activities.SignUpActivity;

import org.json.JSONObject;

import popups.ProgressDialogs;

/**
 * Replies of the reset-password and sign-up screens. Kind 0 is the reset OTP request and kind 12
 * the sign-up: a success moves the screen to its OTP phase. Kind 1 is the reset and kind 13 the
 * sign-up OTP check: a success returns to the login screen. A refusal shows the server's message.
 * Called on the network thread; the screen is changed on the UI thread.
 */
public final class ResetResponseHandler {
    public final Activity activity;
    public final int kind;

    public ResetResponseHandler(Activity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    public void onResponse(int code, String body) {
        boolean success;
        String message;
        try {
            JSONObject json = new JSONObject(body);
            // Success needs a 2xx code and a status of exactly "success". E.g. 200 with status
            // "error" fails, and so does 500 with status "success"; integer division maps 204 to
            // 2.
            success = code / 100 == 2 && "success".equals(json.optString("status"));
            message = json.optString("message");
        } catch (Exception e) {
            success = false;
            message = e.getMessage();
        }
        show(success, message);
    }

    public void onFailure(String message) {
        show(false, message);
    }

    private void show(boolean success, String message) {
        activity.runOnUiThread(() -> {
            ProgressDialogs.dismiss();
            switch (kind) {
                case 0 -> {
                    ResetPasswordActivity reset = (ResetPasswordActivity) activity;
                    // The button is re-enabled on either outcome, though on success it is hidden
                    // straight after.
                    reset.binding.requestResetButton.setEnabled(true);
                    if (success) {
                        reset.binding.requestResetButton.setVisibility(View.GONE);
                        reset.binding.verifyOtpContainer.setVisibility(View.VISIBLE);
                    } else Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                }
                case 1 -> {
                    // On a refusal the verify button is enabled again so the user can retry; on
                    // success the screen closes.
                    if (success) toLogin("Password reset successfully. Please log in.");
                    else {
                        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                        ((ResetPasswordActivity) activity).binding.verifyOtpButton.setEnabled(true);
                    }
                }
                case 12 -> {
                    if (success) {
                        ((SignUpActivity) activity).binding.signUpFormContainer.setVisibility(View.GONE);
                        ((SignUpActivity) activity).binding.verifyOtpContainer.setVisibility(View.VISIBLE);
                    } else Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                }
                // The default branch covers kind 13 and any other kind not listed above.
                default -> {
                    if (success) toLogin("Account created. Please log in.");
                    else Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void toLogin(String message) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
        // CLEAR_TOP returns to a LoginActivity already in the task instead of stacking a new one,
        // and finish removes this screen.
        activity.startActivity(new Intent(activity, LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        activity.finish();
    }
}
