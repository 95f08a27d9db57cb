/*
 * Builds the sign-up screen from its layout. It first confirms that every required view exists,
 * checking them in a fixed order and reporting the first missing id through BindingErrors. When
 * all views are present, it stores them in a public ActivitySignUpBinding and shows the root. If
 * SharedPreferences already hold a non-empty "token", it jumps straight to MainActivity and
 * finishes. Otherwise it shows the sign-up form, hides the OTP container, and gives each control
 * its own SignUpClickListener built from this activity and a distinct integer code, so the
 * listeners reach the views through this activity's public fields.
 */
package ixvavex.parentapp.school.activities;

import callbacks.IncludedLayoutBinding;
import callbacks.SignUpClickListener;
import app.callbacks.BindingErrors;

import android.content.Context;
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

import bindings.ActivitySignUpBinding;

import views.ViewFinder;

public class SignUpActivity extends AppCompatActivity {

    /**
     * Assigned only after every required view has been found. If onCreate stops at a missing view,
     * this stays null. Listeners are constructed with this activity, so they can get at the bound
     * views through this public field.
     */
    public ActivitySignUpBinding binding;

    /**
     * Neither pending value is assigned anywhere in this class, so both start as null.
     */
    public String pendingPhone;
    public String pendingOtp;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        SplashScreens.install();
        super.onCreate(savedInstanceState);
        // Inflated with a null parent and without attaching. The tree is shown only by
        // setContentView further down, and only when every lookup succeeds.
        View view = getLayoutInflater().inflate(R.layout.activity_sign_up, null, false);
        // Bind every required view; on the first missing one, report its id
        int missingId = R.id.backToLogin;
        // missingId is overwritten just before each lookup. When a lookup returns null, control
        // falls out of all the enclosing ifs to the report at the end, carrying that id. For
        // example, if the layout lacks the logo, the checks up to loginTitle pass, missingId
        // becomes R.id.logo, and that is the id reported.
        TextView backToLogin = (TextView) ViewFinder.findChildViewById(view, R.id.backToLogin);
        if (backToLogin != null) {
            missingId = R.id.confirmPassword;
            TextInputEditText confirmPassword = (TextInputEditText) ViewFinder.findChildViewById(view, R.id.confirmPassword);
            if (confirmPassword != null) {
                missingId = R.id.confirmPasswordLayout;
                // confirmPasswordLayout, countryCodeSpinner, loginTitle, logo, otpInputLayout,
                // passwordLayout and phoneContainer are only checked for presence. None of them is
                // passed into the binding.
                if ((TextInputLayout) ViewFinder.findChildViewById(view, R.id.confirmPasswordLayout) != null) {
                    missingId = R.id.countryCodeSpinner;
                    if ((CountryCodePicker) ViewFinder.findChildViewById(view, R.id.countryCodeSpinner) != null) {
                        missingId = R.id.loginTitle;
                        if ((TextView) ViewFinder.findChildViewById(view, R.id.loginTitle) != null) {
                            missingId = R.id.logo;
                            if ((ShapeableImageView) ViewFinder.findChildViewById(view, R.id.logo) != null) {
                                missingId = R.id.otpInput;
                                TextInputEditText otpInput = (TextInputEditText) ViewFinder.findChildViewById(view, R.id.otpInput);
                                if (otpInput != null) {
                                    missingId = R.id.otpInputLayout;
                                    if ((TextInputLayout) ViewFinder.findChildViewById(view, R.id.otpInputLayout) != null) {
                                        missingId = R.id.password;
                                        TextInputEditText password = (TextInputEditText) ViewFinder.findChildViewById(view, R.id.password);
                                        if (password != null) {
                                            missingId = R.id.passwordLayout;
                                            if ((TextInputLayout) ViewFinder.findChildViewById(view, R.id.passwordLayout) != null) {
                                                missingId = R.id.phoneContainer;
                                                if ((ConstraintLayout) ViewFinder.findChildViewById(view, R.id.phoneContainer) != null) {
                                                    missingId = R.id.phoneNumber;
                                                    EditText phoneNumber = (EditText) ViewFinder.findChildViewById(view, R.id.phoneNumber);
                                                    if (phoneNumber != null) {
                                                        missingId = R.id.signUpButton;
                                                        Button signUpButton = (Button) ViewFinder.findChildViewById(view, R.id.signUpButton);
                                                        if (signUpButton != null) {
                                                            missingId = R.id.signUpFormContainer;
                                                            LinearLayout signUpFormContainer = (LinearLayout) ViewFinder.findChildViewById(view,
                                                                    R.id.signUpFormContainer);
                                                            if (signUpFormContainer != null) {
                                                                missingId = R.id.toolbar;
                                                                View toolbarView = ViewFinder.findChildViewById(view, R.id.toolbar);
                                                                if (toolbarView != null) {
                                                                    // The toolbar is an included layout, so it is
                                                                    // wrapped by bindToolbar rather than cast directly.
                                                                    // Its primaryView, secondaryView and tertiaryView
                                                                    // are what the toolbar setup below works on.
                                                                    IncludedLayoutBinding toolbar = IncludedLayoutBinding
                                                                            .bindToolbar(toolbarView);
                                                                    missingId = R.id.verifyOtpButton;
                                                                    Button verifyOtpButton = (Button) ViewFinder.findChildViewById(view,
                                                                            R.id.verifyOtpButton);
                                                                    if (verifyOtpButton != null) {
                                                                        missingId = R.id.verifyOtpContainer;
                                                                        LinearLayout verifyOtpContainer = (LinearLayout) ViewFinder
                                                                                .findChildViewById(view, R.id.verifyOtpContainer);
                                                                        if (verifyOtpContainer != null) {
                                                                            // This cast requires the layout's root element to be
                                                                            // a LinearLayout; any other root type throws
                                                                            // ClassCastException here.
                                                                            LinearLayout root = (LinearLayout) view;
                                                                            binding = new ActivitySignUpBinding(root,
                                                                                    backToLogin, confirmPassword, otpInput,
                                                                                    password, phoneNumber, signUpButton,
                                                                                    signUpFormContainer, toolbar,
                                                                                    verifyOtpButton, verifyOtpContainer);
                                                                            // The content view is attached before the token
                                                                            // check. A user who already has a token therefore
                                                                            // gets this layout set even though the activity
                                                                            // finishes right after.
                                                                            setContentView(root);

                                                                            // The preferences file is named after the package. A
                                                                            // missing "token" key reads as the empty string,
                                                                            // which this check treats as not logged in.
                                                                            SharedPreferences prefs = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
                                                                            SharedPreferences.Editor editor = prefs.edit();
                                                                            String token = prefs.getString("token", "");

                                                                            // If user is already logged in, redirect to MainActivity
                                                                            if (!token.isEmpty()) {
                                                                                startActivity(new Intent(SignUpActivity.this, MainActivity.class));
                                                                                // finish() takes the sign-up screen off the back
                                                                                // stack, so pressing back from MainActivity does not
                                                                                // return here. The return skips all the listener
                                                                                // wiring below.
                                                                                finish();
                                                                                return;
                                                                            }

                                                                            // Setup toolbar
                                                                            ((TextView) binding.toolbar.tertiaryView).setVisibility(View.INVISIBLE);
                                                                            ((ImageButton) binding.toolbar.primaryView).setOnClickListener(new SignUpClickListener(this, 0));
                                                                            ((ImageButton) binding.toolbar.secondaryView).setOnClickListener(new SignUpClickListener(this, 1));

                                                                            // Setup sign up button click
                                                                            binding.signUpButton.setOnClickListener(new SignUpClickListener(this, 3));

                                                                            // Initially show sign up form, hide OTP form
                                                                            binding.signUpFormContainer.setVisibility(View.VISIBLE);
                                                                            // Only one of the two containers starts visible.
                                                                            // With the OTP container GONE, verifyOtpButton
                                                                            // cannot be tapped until some other code makes that
                                                                            // container visible.
                                                                            binding.verifyOtpContainer.setVisibility(View.GONE);

                                                                            // Setup OTP verification button
                                                                            binding.verifyOtpButton.setOnClickListener(new SignUpClickListener(this, 4));

                                                                            // Setup back to login click
                                                                            binding.backToLogin.setOnClickListener(new SignUpClickListener(this, 2));
                                                                            // Every control now holds a SignUpClickListener
                                                                            // built from this activity with its own code: 0 and
                                                                            // 1 for the toolbar's primary and secondary buttons,
                                                                            // 2 for back to login, 3 for sign up and 4 for
                                                                            // verify OTP. The return stops the success path from
                                                                            // reaching the missing-view report.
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
        // Reached only when one of the lookups returned null. getResourceName turns the last
        // recorded id into its full resource name for the message.
        BindingErrors.missingView("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }
}
