/*
 * Receives the text of a JSON file read for a dialog and acts on it by mode. Mode 0 treats the
 * text as a list of notices and opens a notice dialog. Any other mode reads a phone number and
 * starts a view intent for it. Parse failures and read errors both end in a toast plus an
 * ErrorLogger entry. In every branch of onResult and onError the calling dialog is dismissed last,
 * so it closes whether or not anything was shown.
 */
package app.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import adapters.NoticeAdapter;

import ixvavex.parentapp.tcmschool.R;

import popups.InfoDialog;

import androidx.appcompat.app.AlertDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import listeners.ResponseListener;

import helpers.ErrorLogger;

public final class FetchCallback implements ResponseListener {

    public final Activity activity;
    public final AlertDialog dialog;
    public final int mode;

    public FetchCallback(Activity activity, AlertDialog dialog, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onResult(StringBuilder builder) {
        switch (mode) {
            case 0:
                try {
                    // The text is trimmed so that a file holding only whitespace counts as empty.
                    // Empty text becomes an empty array instead of a parse error, which then leads
                    // to the "No Notices Found" toast.
                    String responseString = builder.toString().trim();
                    JSONArray jsonArray;
                    if (responseString.isEmpty()) {
                        jsonArray = new JSONArray();
                    } else {
                        jsonArray = new JSONArray(responseString);
                    }

                    if (jsonArray.length() > 0) {
                        //Notice Dialog Ui Builder
                        InfoDialog infoDialog = new InfoDialog(activity, "School Notices",
                                R.drawable.notifications_active_24, R.color.colorInfo);

                        // The RecyclerView is looked up inside the InfoDialog's dialog. If the
                        // layout lacks it, the dialog still opens, but without the list.
                        RecyclerView recyclerView = ((Dialog) infoDialog.dialog).findViewById(R.id.recyclerView);
                        if (recyclerView != null) {
                            recyclerView.setAdapter(new NoticeAdapter(activity, jsonArray));

                            if (jsonArray.length() <= 0) {
                                ((Dialog) infoDialog.dialog).findViewById(R.id.emptyPaymentsLayout).setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.GONE);
                            }
                        }

                        Dialog d1 = (Dialog) infoDialog.dialog;
                        if (d1 != null)
                            d1.show();

                    } else {
                        Toast.makeText(activity, "No Notices Found", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    Toast.makeText(activity, "Error getting notices", Toast.LENGTH_SHORT).show();
                    ErrorLogger.log(activity, e.getMessage());
                }
                dialog.dismiss();
                break;
            default:
                try {
                    // This text is not trimmed or checked for empty, so empty or malformed text
                    // throws JSONException and ends in the same toast as a missing phone key.
                    JSONObject jsonObject = new JSONObject(builder.toString());
                    if (jsonObject.has("phone")) {
                        String phone = jsonObject.getString("phone");
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        // Builds a tel: URI from the raw phone value and hands it to startActivity
                        // with ACTION_VIEW.
                        intent.setData(Uri.parse("tel:" + phone));
                        activity.startActivity(intent);
                    } else {
                        Toast.makeText(activity, "No Phone Number Found", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    Toast.makeText(activity, "No Phone Number Found", Toast.LENGTH_SHORT).show();
                    ErrorLogger.log(activity, e.getMessage());
                }
                dialog.dismiss();
                break;
        }
    }

    @Override
    public void onError(String error) {
        // A read failure gets the same message, per mode, as a parse failure in onResult, and the
        // error text is logged unchanged.
        switch (mode) {
            case 0:
                Toast.makeText(activity, "Error getting notices", Toast.LENGTH_SHORT).show();
                ErrorLogger.log(activity, error);
                dialog.dismiss();
                break;
            default:
                Toast.makeText(activity, "No Phone Number Found", Toast.LENGTH_SHORT).show();
                ErrorLogger.log(activity, error);
                dialog.dismiss();
                break;
        }
    }
}
