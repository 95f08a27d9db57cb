/*
 * Routes an OkHttp reply to the handler chosen by the action kind given at construction. Both
 * callbacks run on OkHttp's network thread: onResponse reads the whole body into a string and
 * passes the status code and text on, while onFailure passes the exception message. Kinds other
 * than those listed are treated as the update check. That check compares the manifest's
 * version_code with the installed one. It then downloads the APK into the cache directory on this
 * same thread and starts the package installer through the app's FileProvider.
 */
package api;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;

import androidx.core.content.FileProvider;
import androidx.core.content.pm.PackageInfoCompat;

import app.callbacks.MainTaskRunnable;
import app.callbacks.ResetResponseHandler;
import app.callbacks.ResponseCallback;

import clients.ClientHolder;

import handlers.ResponseHandler;

import holders.StudentDataHolder;

import ixvavex.parentapp.school.activities.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Okio;

import org.json.JSONException;
import org.json.JSONObject;

import popups.ProgressDialogs;

/**
 * The app's HTTP callback. It reads the reply on the network thread and hands the status code and
 * body to the handler that the kind names: 6 login, 7 screen replies (logout, marksheets), 8 and 9
 * password reset, 10 fees, 11 the update check, 12 and 13 sign-up and its OTP.
 */
public final class ApiCallback implements Callback {
    public final int action;
    /**
     * Cast to the handler type that matches action; a mismatch fails with ClassCastException when
     * the reply arrives.
     */
    public final Object target;

    public ApiCallback(int action, Object target) {
        this.action = action;
        this.target = target;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // Some IOExceptions carry no message; toString then gives at least the exception's class
        // name.
        String message = e.getMessage() != null ? e.getMessage() : e.toString();
        switch (action) {
            case 6 -> ((ResponseHandler) target).onFailure(message);
            case 7 -> ((ResponseCallback) target).onFailure(message);
            case 8, 9, 12, 13 -> ((ResetResponseHandler) target).onFailure(message);
            case 10 -> ((StudentDataHolder) target).onFailure(message);
            // A failed update request reaches checkUpdate as code -1 with a null body, and
            // checkUpdate stops on it as it does for any non-200 code.
            default -> checkUpdate((MainActivity) target, -1, null);
        }
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        int code = response.code();
        String body;
        // The body is read in full and the response closed here, before dispatch, so handlers get
        // plain text; a reply without a body passes the empty string.
        try (ResponseBody responseBody = response.body()) {
            body = responseBody != null ? responseBody.string() : "";
        }
        switch (action) {
            case 6 -> ((ResponseHandler) target).onResponse(code, body);
            case 7 -> ((ResponseCallback) target).onResponse(code, body);
            case 8, 9, 12, 13 -> ((ResetResponseHandler) target).onResponse(code, body);
            case 10 -> ((StudentDataHolder) target).onResponse(code, body);
            default -> checkUpdate((MainActivity) target, code, body);
        }
    }

    /** Update manifest reply; code is -1 and body null when the request failed. */
    private static void checkUpdate(MainActivity activity, int code, String body) {
        // Only exactly 200 goes on; the -1 from onFailure also stops here.
        if (code != 200) {
            Log.e("ApiCallback", "Update check failed: " + code);
            return;
        }
        String apkUrl;
        try {
            JSONObject manifest = new JSONObject(body);
            long versionCode = manifest.getLong("version_code");
            apkUrl = manifest.getString("apk_url");
            long ownVersion = PackageInfoCompat.getLongVersionCode(
                    activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0));
            // Equal versions count as current, e.g. a manifest version of 42 against an installed
            // 42 downloads nothing.
            if (versionCode <= ownVersion) return;
        } catch (JSONException | PackageManager.NameNotFoundException e) {
            Log.e("ApiCallback", "Unreadable update manifest", e);
            return;
        }
        activity.runOnUiThread(() -> ProgressDialogs.show(activity, "Downloading update..."));
        // This runs on the network thread already, so the download is synchronous.
        File apk = new File(activity.getCacheDir(), "update.apk");
        Request request = new Request.Builder().url(apkUrl).build();
        try (Response response = ClientHolder.client.newCall(request).execute();
             OutputStream out = new FileOutputStream(apk)) {
            // A non-2xx reply becomes an IOException, so it takes the same path as a network
            // error.
            if (!response.isSuccessful()) throw new IOException("HTTP " + response.code());
            response.body().source().readAll(Okio.sink(out));
        } catch (IOException e) {
            Log.e("ApiCallback", "Update download failed", e);
            // On a failed download the UI thread runs MainTaskRunnable with kind 1, and no
            // installer is started.
            activity.runOnUiThread(new MainTaskRunnable(activity, 1));
            return;
        }
        activity.runOnUiThread(() -> {
            ProgressDialogs.dismiss();
            Intent install = new Intent(Intent.ACTION_VIEW);
            // The APK is shared as a content URI under the authority of the package name plus
            // ".fileprovider". FileProvider requires a provider declared for that authority. The
            // read-permission flag lets the installer open the file.
            install.setDataAndType(FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", apk),
                    "application/vnd.android.package-archive");
            install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            activity.startActivity(install);
        });
    }
}
