/*
 * On creation, decides whether the form is needed at all. A non-empty token in the private
 * preferences named after the package skips the form and opens MainActivity. Otherwise the login
 * button hands the root, password and phone views to ActionClickListener kind 0, and the two links
 * start their own screens.
 */
package ixvavex.parentapp.school.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.callbacks.ActionClickListener;
import app.callbacks.ObjectTriple;

import com.google.android.material.textfield.TextInputEditText;

import ixvavex.parentapp.tcmschool.R;

/**
 * Login screen: phone and password, with links to sign-up and password reset. A user who already
 * holds a token is sent straight to MainActivity.
 */
public class LoginActivity extends AppCompatActivity {

    public static final int STATIC_ID = 0;

    /** Root layout; login errors are shown in snackbars on it. */
    public FrameLayout root;
    public TextInputEditText phone, password;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        root = findViewById(R.id.loginRoot);
        phone = findViewById(R.id.phoneNumber);
        password = findViewById(R.id.password);

        // The empty default makes a missing token behave the same as a cleared one.
        SharedPreferences prefs = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
        if (!prefs.getString("token", "").isEmpty()) {
            startActivity(new Intent(this, MainActivity.class));
            // finish takes the form off the back stack, so going back from MainActivity does not
            // return here. The return stops a finishing activity from wiring its buttons.
            finish();
            return;
        }

        ((Button) findViewById(R.id.loginButton)).setOnClickListener(
                new ActionClickListener(0, this, new ObjectTriple(root, password, phone)));
        ((TextView) findViewById(R.id.signUpLink)).setOnClickListener(
                v -> startActivity(new Intent(this, SignUpActivity.class)));
        ((TextView) findViewById(R.id.forgotPassword)).setOnClickListener(
                v -> startActivity(new Intent(this, ResetPasswordActivity.class)));
    }
}
