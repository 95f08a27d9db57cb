/*
 * Holds the reset-password screen's views as final fields, assigned once in the constructor. The
 * screen has two phases. requestResetButton asks for the OTP; on success ResetResponseHandler
 * hides that button and shows verifyOtpContainer. That container's verifyOtpButton is re-enabled
 * by the same handler after a refused reset.
 */
package bindings;

import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import callbacks.IncludedLayoutBinding;

import com.google.android.material.textfield.TextInputEditText;

/**
 * Views of activity_reset_password that ResetPasswordActivity, ResetPasswordClickListener and
 * ResetResponseHandler use. The phone and password fields carry the names the listener reads.
 */
public final class ResetPasswordBinding {
    public final LinearLayout root;
    public final TextView backToLogin;
    public final TextInputEditText confirmPasswordInput;
    public final TextInputEditText newPasswordInput;
    public final TextInputEditText otpInput;
    public final EditText phoneInput;
    public final LinearLayout phoneNumberInputContainer;
    public final Button requestResetButton;
    public final IncludedLayoutBinding toolbar;
    public final Button verifyOtpButton;
    public final LinearLayout verifyOtpContainer;

    /**
     * Three parameter names differ from their fields: confirmPassword, newPassword and phoneNumber
     * are stored as confirmPasswordInput, newPasswordInput and phoneInput.
     */
    public ResetPasswordBinding(LinearLayout root, TextView backToLogin, TextInputEditText confirmPassword,
            TextInputEditText newPassword, TextInputEditText otpInput, EditText phoneNumber,
            LinearLayout phoneNumberInputContainer, Button requestResetButton, IncludedLayoutBinding toolbar,
            Button verifyOtpButton, LinearLayout verifyOtpContainer) {
        this.root = root;
        this.backToLogin = backToLogin;
        this.confirmPasswordInput = confirmPassword;
        this.newPasswordInput = newPassword;
        this.otpInput = otpInput;
        this.phoneInput = phoneNumber;
        this.phoneNumberInputContainer = phoneNumberInputContainer;
        this.requestResetButton = requestResetButton;
        this.toolbar = toolbar;
        this.verifyOtpButton = verifyOtpButton;
        this.verifyOtpContainer = verifyOtpContainer;
    }
}
