/*
 * Builds the password-reset screen. onCreate looks up every required view in a fixed order and
 * keeps the ones it needs in the binding. If a token is already stored, it forwards to
 * MainActivity and finishes. Otherwise it shows the request step, hides the OTP step, and gives
 * the toolbar buttons, back link, request button and verify button each a
 * ResetPasswordClickListener with its own index. Each listener receives this activity, so it can
 * reach the public binding and pendingInput fields.
 */
package ixvavex.parentapp.school.activities;

import app.callbacks.BindingErrors;
import callbacks.IncludedLayoutBinding;
import app.callbacks.ResetPasswordClickListener;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import ixvavex.parentapp.tcmschool.R;

import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.hbb20.CountryCodePicker;

import androidx.appcompat.app.AppCompatActivity;
import base.SplashScreens;

import bindings.ResetPasswordBinding;

import views.ViewFinder;

public class ResetPasswordActivity extends AppCompatActivity {

    public ResetPasswordBinding binding;
    /**
     * Starts as an empty string rather than null. It is public so code holding this activity can
     * read or set it.
     */
    public String pendingInput = "";
    public static final int STATIC_ID = 0;

    //--> Initialize app views
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        SplashScreens.install();
        super.onCreate(savedInstanceState);
        View view = getLayoutInflater().inflate(R.layout.activity_reset_password, null, false);
        // missingId names the view looked up next; a null at any step skips the rest and reaches
        // the error at the end with that ID.
        int missingId = R.id.backToLogin;
        TextView backToLogin = (TextView) ViewFinder.findChildViewById(view, R.id.backToLogin);
        if (backToLogin != null) {
            missingId = R.id.confirmPassword;
            TextInputEditText confirmPassword = (TextInputEditText) ViewFinder.findChildViewById(view, R.id.confirmPassword);
            if (confirmPassword != null) {
                missingId = R.id.confirmPasswordLayout;
                // confirmPasswordLayout, countryCodeSpinner, loginTitle, logo, otpInputLayout,
                // passwordLayout and phoneContainer are only checked for presence. They are not
                // stored in the binding, so the listeners cannot reach them through it.
                if ((TextInputLayout) ViewFinder.findChildViewById(view, R.id.confirmPasswordLayout) != null) {
                    missingId = R.id.countryCodeSpinner;
                    if ((CountryCodePicker) ViewFinder.findChildViewById(view, R.id.countryCodeSpinner) != null) {
                        missingId = R.id.loginTitle;
                        if ((TextView) ViewFinder.findChildViewById(view, R.id.loginTitle) != null) {
                            missingId = R.id.logo;
                            if ((ShapeableImageView) ViewFinder.findChildViewById(view, R.id.logo) != null) {
                                missingId = R.id.newPassword;
                                TextInputEditText newPassword = (TextInputEditText) ViewFinder.findChildViewById(view, R.id.newPassword);
                                if (newPassword != null) {
                                    missingId = R.id.otpInput;
                                    TextInputEditText otpInput = (TextInputEditText) ViewFinder.findChildViewById(view, R.id.otpInput);
                                    if (otpInput != null) {
                                        missingId = R.id.otpInputLayout;
                                        if ((TextInputLayout) ViewFinder.findChildViewById(view, R.id.otpInputLayout) != null) {
                                            missingId = R.id.passwordLayout;
                                            if ((TextInputLayout) ViewFinder.findChildViewById(view, R.id.passwordLayout) != null) {
                                                missingId = R.id.phoneContainer;
                                                if ((ConstraintLayout) ViewFinder.findChildViewById(view, R.id.phoneContainer) != null) {
                                                    missingId = R.id.phoneNumber;
                                                    EditText phoneNumber = (EditText) ViewFinder.findChildViewById(view, R.id.phoneNumber);
                                                    if (phoneNumber != null) {
                                                        missingId = R.id.phoneNumberInputContainer;
                                                        LinearLayout phoneNumberInputContainer = (LinearLayout) ViewFinder.findChildViewById(view,
                                                                R.id.phoneNumberInputContainer);
                                                        if (phoneNumberInputContainer != null) {
                                                            missingId = R.id.requestResetButton;
                                                            Button requestResetButton = (Button) ViewFinder.findChildViewById(view,
                                                                    R.id.requestResetButton);
                                                            if (requestResetButton != null) {
                                                                missingId = R.id.toolbar;
                                                                View toolbarView = ViewFinder.findChildViewById(view, R.id.toolbar);
                                                                if (toolbarView != null) {
                                                                    // The toolbar binding wraps the included toolbar
                                                                    // view. Its primary and secondary views are cast to
                                                                    // ImageButton and its tertiary view is the title
                                                                    // text.
                                                                    IncludedLayoutBinding toolbar = IncludedLayoutBinding.bindToolbar(toolbarView);
                                                                    missingId = R.id.verifyOtpButton;
                                                                    Button verifyOtpButton = (Button) ViewFinder.findChildViewById(view,
                                                                            R.id.verifyOtpButton);
                                                                    if (verifyOtpButton != null) {
                                                                        missingId = R.id.verifyOtpContainer;
                                                                        LinearLayout verifyOtpContainer = (LinearLayout) ViewFinder.findChildViewById(view,
                                                                                R.id.verifyOtpContainer);
                                                                        if (verifyOtpContainer != null) {
                                                                            LinearLayout root = (LinearLayout) view;
                                                                            // The binding keeps eleven references: the root plus
                                                                            // the ten views the listeners may need, among them
                                                                            // the three text inputs and the phone number field.
                                                                            binding = new ResetPasswordBinding(root,
                                                                                    backToLogin, confirmPassword, newPassword, otpInput, phoneNumber,
                                                                                    phoneNumberInputContainer, requestResetButton, toolbar, verifyOtpButton,
                                                                                    verifyOtpContainer);
                                                                            // The content view is set before the token check, so
                                                                            // the layout is attached even on the path that
                                                                            // forwards to MainActivity.
                                                                            setContentView(root);

                                                                            // These are the same package-named preferences that
                                                                            // MarksheetsActivity reads its token from.
                                                                            SharedPreferences sp = getSharedPreferences(this.getPackageName(), MODE_PRIVATE);
                                                                            SharedPreferences.Editor e = sp.edit();

                                                                            String token = sp.getString("token", "");
                                                                            // Any non-empty token counts as signed in, and its
                                                                            // expiry is not checked here. MainActivity checks
                                                                            // the expiry and may log out from there.
                                                                            if(!token.isEmpty()) {
                                                                                startActivity(new Intent(ResetPasswordActivity.this, MainActivity.class));
                                                                                // finish() removes this screen, so going back from
                                                                                // MainActivity does not return to the reset form.
                                                                                ResetPasswordActivity.this.finish();
                                                                                return;
                                                                            }

                                                                            ((ImageButton) binding.toolbar.primaryView).setOnClickListener(new ResetPasswordClickListener(this, 0));
                                                                            ((TextView) binding.toolbar.tertiaryView).setVisibility(View.INVISIBLE);
                                                                            ((ImageButton) binding.toolbar.secondaryView).setOnClickListener(new ResetPasswordClickListener(this, 1));
                                                                            binding.backToLogin.setOnClickListener(new ResetPasswordClickListener(this, 2));
                                                                            // The screen starts in the request step: the request
                                                                            // button is visible and the OTP container is gone.
                                                                            // Nothing in onCreate shows the OTP container.
                                                                            binding.requestResetButton.setVisibility(View.VISIBLE);
                                                                            binding.verifyOtpContainer.setVisibility(View.GONE);
                                                                            // Listener indices 0 to 4 each select a separate
                                                                            // action inside ResetPasswordClickListener; the
                                                                            // request button asks for the OTP (3).
                                                                            binding.requestResetButton.setOnClickListener(new ResetPasswordClickListener(this, 3));
                                                                            // Index 4 goes to the verify button, which sits
                                                                            // inside the OTP container and so cannot be tapped
                                                                            // until that container is shown.
                                                                            binding.verifyOtpButton.setOnClickListener(new ResetPasswordClickListener(this, 4));
                                                                            return;
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; the message gives the resource name of
        // missingId.
        BindingErrors.missingView("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

}
