package app.callbacks;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import ixvavex.parentapp.school.activities.LoginActivity;
import ixvavex.parentapp.school.activities.ResetPasswordActivity;

import org.json.JSONObject;

/**
 * Replies of the reset-password screen. Kind 0 is the OTP request: a success moves the screen to
 * the OTP phase. Kind 1 is the reset: a success returns to the login screen. A refusal shows the
 * server's message. Called on the network thread; the screen is changed on the UI thread.
 */
public final class ResetResponseHandler {
    public final ResetPasswordActivity activity;
    public final int kind;

    public ResetResponseHandler(ResetPasswordActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    public void onResponse(int code, String body) {
        boolean success;
        String message;
        try {
            JSONObject json = new JSONObject(body);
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
            com.bumptech.glide.e.e();
            switch (kind) {
                case 0 -> {
                    activity.binding.requestResetButton.setEnabled(true);
                    if (success) {
                        activity.binding.requestResetButton.setVisibility(View.GONE);
                        activity.binding.verifyOtpContainer.setVisibility(View.VISIBLE);
                    } else Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                }
                default -> {
                    if (success) {
                        Toast.makeText(activity, "Password reset successfully. Please log in.", Toast.LENGTH_SHORT).show();
                        activity.startActivity(new Intent(activity, LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                        activity.finish();
                    } else {
                        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                        activity.binding.verifyOtpButton.setEnabled(true);
                    }
                }
            }
        });
    }
}
