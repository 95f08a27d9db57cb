/*
 * Static helpers used across screens: a connectivity check, JSON text reading with "-" for absent
 * values, image loading with a placeholder, and alert dialogs. showError and log both surface
 * messages, one as a dialog and the other as a logcat line plus a toast.
 */
package helpers;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.util.Log;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import app.dialogs.CustomAlertDialog;

import com.bumptech.glide.Glide;

import ixvavex.parentapp.tcmschool.R;

import org.json.JSONObject;

/**
 * The app's small helpers: connectivity, JSON text with a "-" fallback, image loading, and the
 * error and alert dialogs.
 */
public final class ErrorLogger {
    private ErrorLogger() {
    }

    public static boolean isConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        Network network = manager != null ? manager.getActiveNetwork() : null;
        NetworkCapabilities capabilities = network != null ? manager.getNetworkCapabilities(network) : null;
        // Returns false when there is no connectivity service, no active network or no
        // capabilities. NET_CAPABILITY_INTERNET means the network says it should reach the
        // internet, not that a request has gone through.
        return capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
    }

    public static String readString(JSONObject json, String key) {
        // isNull is true for a missing key and for a JSON null, which optString would otherwise
        // give as the text "null"; so {"roll_no":null} and {"roll_no":""} both give "-", and
        // {"roll_no":7} gives "7".
        return orDefault(json.isNull(key) ? "" : json.optString(key), "-");
    }

    public static String orDefault(String value, String fallback) {
        return value == null || value.isEmpty() ? fallback : value;
    }

    public static void loadImage(Activity activity, String url, ImageView imageView) {
        // The same placeholder shows while loading and when loading fails.
        Glide.with(activity).load(url).placeholder(R.drawable.student_placeholder)
                .error(R.drawable.student_placeholder).into(imageView);
    }

    public static void showError(Activity activity, String message) {
        // Uses the red colour for both the icon tint and the button.
        showAlert(activity, "Error", message, R.drawable.error_icon, R.color.red);
    }

    public static void showAlert(Activity activity, String title, String message, int drawableRes, int colorRes) {
        CustomAlertDialog alertDialog = new CustomAlertDialog(activity);
        alertDialog.heading = title;
        alertDialog.message = message;
        alertDialog.iconDrawable = ContextCompat.getDrawable(activity, drawableRes);
        // One colour resource sets both the icon tint and the button colour, and the button text
        // is always white.
        alertDialog.iconTint = activity.getColor(colorRes);
        alertDialog.buttonText = "OK";
        alertDialog.buttonColor = activity.getColor(colorRes);
        alertDialog.buttonTextColor = activity.getColor(R.color.white);
        alertDialog.show();
    }

    public static void log(Activity activity, String message) {
        Log.e("ErrorLogger", String.valueOf(message));
        // Toast has to be called on the UI thread; MainPageFragment calls this from inside
        // runOnUiThread.
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }
}
