/*
 * Runs the password reset screen through one listener class keyed by action: 0 and 2 go back, 1
 * only constructs an ActivityContext, 3 requests an OTP and the default branch sends the OTP with
 * a new password. The phone typed for the OTP request is stored in activity.pendingInput, and the
 * reset request reads it from there, so the two requests depend on their order. Both requests post
 * a form asynchronously with a fresh OkHttp client and pass the reply to ApiCallback with a
 * ResetResponseHandler.
 */
package app.callbacks;

import android.view.View;
import android.widget.Toast;

import ixvavex.parentapp.school.activities.ResetPasswordActivity;
import ixvavex.parentapp.tcmschool.R;

import encoding.UrlEncoder;

import timing.Durations;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import support.ActivityContext;

import api.ApiCallback;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import popups.ProgressDialogs;

public final class ResetPasswordClickListener implements View.OnClickListener {
    public final int action;
    /**
     * The screen whose bindings are read and whose pendingInput is written and read.
     */
    public final ResetPasswordActivity activity;

    public ResetPasswordClickListener(ResetPasswordActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0 -> { // Back button
                int i = ResetPasswordActivity.STATIC_ID;
                // Goes through the dispatcher so registered back callbacks run, rather than
                // closing the activity directly.
                activity.getOnBackPressedDispatcher().onBackPressed();
            }
            case 1 -> {
                int i = ResetPasswordActivity.STATIC_ID;
                new ActivityContext(activity);
            }
            case 2 -> { // Back button
                int i = ResetPasswordActivity.STATIC_ID;
                activity.getOnBackPressedDispatcher().onBackPressed();
            }
            case 3 -> { // Request OTP Button
                // Stored before validation, so even an empty or invalid phone replaces the value
                // that the reset branch will send.
                activity.pendingInput = activity.binding.phoneInput.getText().toString().trim();
                // Blank input does nothing and shows no message.
                if (!activity.pendingInput.isEmpty()) {
                    // Accepts 8 to 10 characters inclusive: 98765432 passes, while seven or eleven
                    // characters show the invalid-number toast. Only the length is checked, not
                    // whether the characters are digits.
                    if (activity.pendingInput.length() <= 10 && activity.pendingInput.length() >= 8) {
                        ProgressDialogs.show(activity, "Requesting OTP...");
                        // The button stays disabled after this click; this method never turns it
                        // back on.
                        activity.binding.requestResetButton.setEnabled(false);

                        OkHttpClient.Builder b2 = new OkHttpClient.Builder();
                        b2.connectTimeout(Durations.get(), TimeUnit.MILLISECONDS);
                        b2.writeTimeout(Durations.get(), TimeUnit.MILLISECONDS);
                        b2.readTimeout(Durations.get(), TimeUnit.MILLISECONDS);
                        OkHttpClient okHttpClient = b2.build();

                        String url = activity.getString(R.string.website_url) + "/api/parent/auth/request-password-reset.php";
                        String phone = activity.pendingInput;
                        ResetResponseHandler updateProfileResponse = new ResetResponseHandler(activity, 0);

                        // Field names and values are percent-encoded before the form body is built
                        ArrayList names = new ArrayList<>();
                        ArrayList values = new ArrayList<>();
                        names.add(UrlEncoder.canonicalize("phone", 0, 0, " !\"#$&'()+,/:;<=>?@[\\]^`{|}~", false, false,
                                false, false, 91));
                        values.add(UrlEncoder.canonicalize(phone, 0, 0, " !\"#$&'()+,/:;<=>?@[\\]^`{|}~", false, false,
                                false, false, 91));
                        // The lists already hold encoded text, so the FormBody constructor is used
                        // instead of the builder that the reset request uses.
                        FormBody body = new FormBody(names, values);

                        Request.Builder requestBuilder = new Request.Builder();
                        requestBuilder.url(url);
                        requestBuilder.method("POST", body);
                        Request request = requestBuilder.build();
                        okHttpClient.newCall(request).enqueue(new ApiCallback(8, updateProfileResponse));
                    } else Toast.makeText(activity, "Invalid phone number", Toast.LENGTH_SHORT).show();
                }
            }
            default -> { // Reset Password Button
                // Each field is null-safe and trimmed, so spaces around a password are dropped
                // before the length and match checks.
                String pendingOtp = (activity.binding.otpInput.getText() != null) ? activity.binding.otpInput.getText().toString().trim() : "";
                String newPassword = (activity.binding.newPasswordInput.getText() != null) ? activity.binding.newPasswordInput.getText().toString().trim() : "";
                String confirmPassword = (activity.binding.confirmPasswordInput.getText() != null) ? activity.binding.confirmPasswordInput.getText().toString().trim() : "";

                // The checks run in this order and stop at the first failure: OTP, empty password,
                // length, then match. For example, abc12 fails on length, and abc123 with confirm
                // abc124 fails on match.
                if(pendingOtp.isEmpty()) Toast.makeText(activity, "Please enter OTP", Toast.LENGTH_SHORT).show();
                else if(newPassword.isEmpty()) Toast.makeText(activity, "Please enter new password", Toast.LENGTH_SHORT).show();
                else if(newPassword.length() < 6) Toast.makeText(activity, "Password should be minimum 6 characters long", Toast.LENGTH_SHORT).show();
                else if(!newPassword.equals(confirmPassword)) Toast.makeText(activity, "Confirm password didn't match", Toast.LENGTH_SHORT).show();
                else {
                    ProgressDialogs.show(activity, "Resetting password...");
                    // The verify button is disabled for this request and is not turned back on
                    // here.
                    activity.binding.verifyOtpButton.setEnabled(false);

                    OkHttpClient.Builder b2 = new OkHttpClient.Builder();
                    b2.connectTimeout(Durations.get(), TimeUnit.MILLISECONDS);
                    b2.writeTimeout(Durations.get(), TimeUnit.MILLISECONDS);
                    b2.readTimeout(Durations.get(), TimeUnit.MILLISECONDS);
                    OkHttpClient okHttpClient = b2.build();

                    String url = activity.getString(R.string.website_url) + "/api/parent/auth/reset-password.php";
                    ResetResponseHandler updateProfileResponse = new ResetResponseHandler(activity, 1);

                    // With no stored phone, both the phone and the password are sent as empty
                    // strings.
                    String phone = "";
                    if (activity.pendingInput != null) {
                        phone = activity.pendingInput;
                    } else {
                        newPassword = "";
                    }

                    // FormBody.Builder encodes names and values itself, unlike the pre-encoded
                    // lists in the OTP branch.
                    FormBody.Builder form = new FormBody.Builder();
                    form.add("phone", phone);
                    form.add("password", newPassword);
                    form.add("otp", pendingOtp);
                    FormBody body = form.build();

                    Request.Builder requestBuilder = new Request.Builder();
                    requestBuilder.url(url);
                    requestBuilder.method("POST", body);
                    Request request = requestBuilder.build();
                    // The reply goes to ApiCallback kind 9 with handler kind 1, while the OTP
                    // request used kind 8 with handler kind 0.
                    okHttpClient.newCall(request).enqueue(new ApiCallback(9, updateProfileResponse));
                }
            }
        }
    }
}
