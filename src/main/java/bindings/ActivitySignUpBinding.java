/*
 * Holds the sign-up screen's views, already looked up, so the screen and its handlers reach them
 * as fields. signUpFormContainer and verifyOtpContainer are the two phases of the screen, and
 * ResetResponseHandler swaps them when the sign-up request succeeds.
 */
package bindings;

import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import callbacks.IncludedLayoutBinding;

import com.google.android.material.textfield.TextInputEditText;

/**
 * Views of activity_sign_up that SignUpActivity and SignUpClickListener use.
 */
public final class ActivitySignUpBinding {
    public final LinearLayout root;
    public final TextView backToLogin;
    public final TextInputEditText confirmPassword;
    public final TextInputEditText otpInput;
    public final TextInputEditText password;
    /**
     * Only phoneNumber is a plain EditText; the other inputs are TextInputEditText.
     */
    public final EditText phoneNumber;
    public final Button signUpButton;
    public final LinearLayout signUpFormContainer;
    /**
     * The included toolbar layout is held through its own binding rather than as a view.
     */
    public final IncludedLayoutBinding toolbar;
    public final Button verifyOtpButton;
    /**
     * ResetResponseHandler shows this container in place of signUpFormContainer when the sign-up
     * request succeeds.
     */
    public final LinearLayout verifyOtpContainer;

    public ActivitySignUpBinding(LinearLayout root, TextView backToLogin, TextInputEditText confirmPassword,
            TextInputEditText otpInput, TextInputEditText password, EditText phoneNumber, Button signUpButton,
            LinearLayout signUpFormContainer, IncludedLayoutBinding toolbar, Button verifyOtpButton,
            LinearLayout verifyOtpContainer) {
        this.root = root;
        this.backToLogin = backToLogin;
        this.confirmPassword = confirmPassword;
        this.otpInput = otpInput;
        this.password = password;
        this.phoneNumber = phoneNumber;
        this.signUpButton = signUpButton;
        this.signUpFormContainer = signUpFormContainer;
        this.toolbar = toolbar;
        this.verifyOtpButton = verifyOtpButton;
        this.verifyOtpContainer = verifyOtpContainer;
    }
}
