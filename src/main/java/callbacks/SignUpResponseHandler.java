package callbacks;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import ixvavex.parentapp.school.activities.LoginActivity;
import ixvavex.parentapp.school.activities.SignUpActivity;

import org.json.JSONObject;

/**
 * Replies of the sign-up screen. Kind 12 is the sign-up: a success shows the OTP form. Kind 13 is
 * the OTP check: a success returns to the login screen. A refusal shows the server's message and
 * the screen stays. Called on the network thread; the screen is changed on the UI thread.
 */
public final class SignUpResponseHandler {
    public final SignUpActivity activity;
    public final int kind;

    public SignUpResponseHandler(SignUpActivity activity, int kind) {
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
            if (!success) {
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
            } else if (kind == 12) {
                activity.binding.signUpFormContainer.setVisibility(View.GONE);
                activity.binding.verifyOtpContainer.setVisibility(View.VISIBLE);
            } else {
                Toast.makeText(activity, "Account created. Please log in.", Toast.LENGTH_SHORT).show();
                activity.startActivity(new Intent(activity, LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                activity.finish();
            }
        });
    }
}
