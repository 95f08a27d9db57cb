/*
 * Routes a view click to one of six branches picked by the integer action, casting target and
 * payload to whatever that branch expects. Code 0 checks the login form and posts the credentials
 * asynchronously. Code 1 asks for confirmation in a dialog before logging out. Codes 2 and 3 fetch
 * an admit card or a marksheet for an ExamAdapter. Code 4 and any other code start a screen
 * through a StudentFragment. If the code and argument types don't match, the ClassCastException
 * only appears when the view is clicked, not when the listener is built.
 */
package app.callbacks;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import app.dialogs.CustomAlertDialog;

import ixvavex.parentapp.school.activities.LoginActivity;
import ixvavex.parentapp.school.activities.MainActivity;
import ixvavex.parentapp.school.activities.ViewAllFeesActivity;
import ixvavex.parentapp.tcmschool.R;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;

import androidx.appcompat.app.AppCompatActivity;

import fragments.StudentFragment;

import handlers.ResponseHandler;

import lists.ExamAdapter;

import model.Marksheet;

import timing.Durations;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import androidx.core.content.ContextCompat;

import auth.AuthStore;

import api.ApiCallback;

import java.util.concurrent.TimeUnit;

import popups.ProgressDialogs;

public final class ActionClickListener implements View.OnClickListener {
    /**
     * Picks the branch in onClick, and so also fixes the runtime types that target and payload
     * must have.
     */
    public final int action;
    /**
     * Context object for the branch, such as the LoginActivity for code 0 or the ExamAdapter for
     * codes 2 and 3.
     */
    public final Object target;
    /**
     * Branch data: the field triple for login, the AuthStore for logout, a URL string, a
     * Marksheet, student details text or an Intent.
     */
    public final Object payload;

    public ActionClickListener(int action, Object target, Object payload) {
        this.action = action;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0 -> {
                LoginActivity activity = (LoginActivity) target;
                ObjectTriple b = (ObjectTriple) payload;
                int i = LoginActivity.STATIC_ID;
                // The triple holds the root layout first, the password field second and the phone
                // field third.
                TextInputEditText phone = (TextInputEditText) b.third, password = (TextInputEditText) b.second;
                FrameLayout root = (FrameLayout) b.first;
                
                // A null Editable counts as empty, so the checks below see an empty string instead
                // of failing.
                String phoneText = phone.getText() != null ? phone.getText().toString() : "";
                String passwordText = password.getText() != null ? password.getText().toString() : "";

                String androidId = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
                String deviceName = Build.MANUFACTURER + " " + Build.MODEL;

                // Phone is checked before password, so when both are empty only the phone error
                // and snackbar appear.
                if(phoneText.isEmpty()) {
                    phone.setError("Phone number is required.");
                    Snackbar.make(root, "Phone number is required.", Snackbar.LENGTH_SHORT).show();
                } else if(passwordText.isEmpty()){
                    password.setError("Password is required.");
                    Snackbar.make(root, "Password is required.", Snackbar.LENGTH_SHORT).show();
                } else {
                    ProgressDialogs.show(activity, "Logging in...");
                    // A fresh client is built on each tap, with all three timeouts read in
                    // milliseconds from Durations.get().
                    OkHttpClient.Builder b2 = new OkHttpClient.Builder();
                    b2.connectTimeout(Durations.get(), TimeUnit.MILLISECONDS);
                    b2.writeTimeout(Durations.get(), TimeUnit.MILLISECONDS);
                    b2.readTimeout(Durations.get(), TimeUnit.MILLISECONDS);
                    OkHttpClient okHttpClient = b2.build();

                    String url = activity.getString(R.string.website_url) + "/api/parent/auth/mobile-login.php";
                    ResponseHandler updateProfileResponse = new ResponseHandler(2, activity);

                    FormBody.Builder form = new FormBody.Builder();
                    form.add("phone", phoneText);
                    form.add("password", passwordText);
                    // ANDROID_ID can be null, and then an empty device_id is sent; this branch
                    // always sends fcm_token as an empty string.
                    form.add("device_id", androidId != null ? androidId : "");
                    form.add("fcm_token", "");
                    form.add("device_name", deviceName);
                    FormBody body = form.build();

                    Request.Builder requestBuilder = new Request.Builder();
                    requestBuilder.url(url);
                    requestBuilder.method("POST", body);
                    Request request = requestBuilder.build();
                    // The call runs asynchronously. The reply goes to ApiCallback kind 6,
                    // which wraps handler kind 2 bound to the login activity.
                    okHttpClient.newCall(request).enqueue(new ApiCallback(6, updateProfileResponse));
                }
            }
            case 1 -> {
                MainActivity activity = (MainActivity) target;
                AuthStore user = (AuthStore) payload;
                int i = MainActivity.STATIC_ID;

                // The confirm button does not log out by itself: the dialog holds a
                // MultiCallbackAdapter with code 0, whose onDialogReady dismisses the dialog and
                // then calls activity.logout(user).
                CustomAlertDialog alertDialog = new CustomAlertDialog(activity);
                alertDialog.heading = "Logout";
                alertDialog.message = "Are you sure you want to logout?";
                alertDialog.iconDrawable = ContextCompat.getDrawable(activity, R.drawable.help);
                alertDialog.buttonText = "Logout";
                alertDialog.buttonColor = activity.getColor(R.color.colorWarningDark);
                alertDialog.buttonTextColor = activity.getColor(R.color.white);
                // Cancelable, so the back key can close the dialog without running the listener
                // and the user stays logged in.
                alertDialog.dialog.setCancelable(true);
                MultiCallbackAdapter callback = new MultiCallbackAdapter(0, activity, user);
                alertDialog.listener = callback;
                alertDialog.show();
            }
            case 2 -> {
                ExamAdapter b = (ExamAdapter) target;
                String url = (String) payload;
                Activity activity = b.activity;
                // The system DownloadManager does the download and keeps going after this click
                // returns; the file always goes to the public Downloads folder as admit-card.pdf.
                DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "admit-card.pdf");
                request.allowScanningByMediaScanner();
                // The notification stays visible while the download runs and after it completes.
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                DownloadManager downloadManager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
                downloadManager.enqueue(request);
                Toast.makeText(activity, "Download started...", Toast.LENGTH_SHORT).show();
            }
            case 3 -> {
                ExamAdapter b = (ExamAdapter) target;
                Marksheet result = (Marksheet) payload;
                Activity activity = b.activity;
                // The marksheet is not downloaded here; its URL is opened with ACTION_VIEW, so
                // another app such as a browser handles the file.
                String url = activity.getString(R.string.website_url)
                        + "/api/download/download-single-marksheet.php?result_ids=" + result.resultId;
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                activity.startActivity(intent);
            }
            case 4 -> {
                // Only the triple's third element, the StudentFragment, is used.
                ObjectTriple b = (ObjectTriple) target;
                String studentDetails = (String) payload;
                StudentFragment fragment = (StudentFragment) b.third;
                // The intent uses the fragment's host activity as its context and is started
                // through the fragment's launch method.
                Intent intent = new Intent((AppCompatActivity) fragment.hostActivity, ViewAllFeesActivity.class);
                intent.putExtra("studentDetails", studentDetails);
                intent.putExtra("feesType", "wallet_transaction_history");
                fragment.launch(intent);
            }
            // Any code other than 0 to 4 comes here and expects a StudentFragment target and a
            // ready-made Intent payload.
            default -> ((StudentFragment) target).launch((Intent) payload);
        }
    }
}
