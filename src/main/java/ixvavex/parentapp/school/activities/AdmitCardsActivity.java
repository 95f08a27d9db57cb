/*
 * Shows a student's admit cards, reading cached JSON first and then loading from the server.
 * onCreate binds the layout into MarksheetsBinding, builds the API URL, token and per-student
 * cache file, shows the spinner and starts the cache read. Swipe-to-refresh uses the same URL,
 * token and file. loadData posts the request with its reply going to ResponseCallback 4.
 * displayAdmitCards switches the visible views, stores the download path and hands the card array
 * to a BackgroundTask thread.
 */
package ixvavex.parentapp.school.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.callbacks.AdmitCardsClickListener;
import app.callbacks.BackgroundTask;
import app.callbacks.ResponseCallback;
import app.callbacks.TaskCallback;

import auth.AuthStore;

import bindings.MarksheetsBinding;

import cache.CacheReadCallback;

import callbacks.IncludedLayoutBinding;

import helpers.ErrorLogger;

import ixvavex.parentapp.tcmschool.R;

import java.io.File;
import java.util.ArrayList;

import model.AdmitCard;

import org.json.JSONArray;
import org.json.JSONObject;

import utils.FileUtils;

/**
 * Admit cards for the student given in the "studentId" extra. Cached JSON is shown first, then the
 * list is loaded from the server; swipe-to-refresh reloads it. It has the marksheets screen's
 * views (without the name card), so it shares MarksheetsBinding.
 */
public class AdmitCardsActivity extends AppCompatActivity {

    public MarksheetsBinding binding;
    /** Download path of a card up to its id, from the last reply shown. */
    public String admitCardPath = "";

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = (LinearLayout) getLayoutInflater().inflate(R.layout.activity_admit_cards, null, false);
        // The admit cards recycler fills MarksheetsBinding's marksheets slot, and the sixth
        // argument, the name card, is null because this layout has none.
        binding = new MarksheetsBinding(root, root.findViewById(R.id.contentLayout), root.findViewById(R.id.admitCardsRecycler),
                root.findViewById(R.id.notAvailableImage), root.findViewById(R.id.progressBarLayout), null,
                root.findViewById(R.id.swipeRefreshLayout), IncludedLayoutBinding.bindToolbar(root.findViewById(R.id.toolbar)));
        // The binding is made before the root is set as content, so the views already exist when
        // setContentView runs.
        setContentView(root);

        String studentId = getIntent().getStringExtra("studentId");
        // studentId is appended as is; if the extra is absent, Java concatenation inserts "null"
        // both here and in the cache file name.
        String apiUrl = getString(R.string.website_url) + "/api/parent/get/exam/get-admit-cards.php?student_id=" + studentId;
        // Reads the same preferences file ResponseHandler writes the login token into; "" if no
        // token is stored.
        String token = getSharedPreferences(getPackageName(), MODE_PRIVATE).getString("token", "");
        // One cache file per student in the app's private files directory, for example
        // "42_admit_cards_data.json".
        File cachedFile = new File(getFilesDir(), studentId + "_admit_cards_data.json");

        // Shows the spinner and hides the rest before the cache read starts, so nothing stale is
        // visible meanwhile.
        prepareRefresh();
        FileUtils.readFile(cachedFile, new CacheReadCallback(this, apiUrl, token, cachedFile, 0));

        ((TextView) binding.toolbar.tertiaryView).setText(getString(R.string.admit_cards));
        ((ImageButton) binding.toolbar.primaryView).setOnClickListener(new AdmitCardsClickListener(this, 0));
        ((ImageButton) binding.toolbar.secondaryView).setOnClickListener(new AdmitCardsClickListener(this, 1));
        // The refresh listener gets the same URL, token and cache file as the first load.
        binding.swipeRefreshLayout.setOnRefreshListener(new TaskCallback(this, apiUrl, token, cachedFile, 0));
    }

    public final void loadData(String apiUrl, String token, File file) {
        // The reply goes to ResponseCallback 4 together with the cache file.
        new AuthStore(this).fetch(apiUrl, token, new ResponseCallback(4, this, file));
    }

    /** Shows a reply: "data" with "admit_card_path" and "admit_cards" is required. */
    public static void displayAdmitCards(AdmitCardsActivity activity, String responseJson) {
        try {
            // The views are switched before parsing, so a malformed reply leaves the content
            // layout visible with the error dialog over it.
            activity.binding.progressBarLayout.setVisibility(View.GONE);
            activity.binding.contentLayout.setVisibility(View.VISIBLE);
            activity.binding.notAvailableImage.setVisibility(View.GONE);
            activity.binding.marksheetsRecycler.setVisibility(View.VISIBLE);

            // "data", "admit_card_path" and "admit_cards" are all required; a missing one throws
            // and is caught below.
            JSONObject data = new JSONObject(responseJson).getJSONObject("data");
            // Assigned before the thread starts, and Thread.start makes this write visible to the
            // new thread.
            activity.admitCardPath = data.getString("admit_card_path");
            JSONArray admitCards = data.getJSONArray("admit_cards");
            // Cards are built on a separate thread, which reads admitCardPath.
            new Thread(new BackgroundTask(activity, admitCards, new ArrayList<AdmitCard>(), 0)).start();
        } catch (Exception e) {
            // Catches every exception type, so a bad reply shows the dialog instead of ending the
            // activity.
            ErrorLogger.showError(activity, e.getMessage());
        }
    }

    public final void prepareRefresh() {
        // Also used as the starting state in onCreate; displayAdmitCards reverses all four
        // visibilities.
        binding.progressBarLayout.setVisibility(View.VISIBLE);
        binding.contentLayout.setVisibility(View.GONE);
        binding.notAvailableImage.setVisibility(View.GONE);
        binding.marksheetsRecycler.setVisibility(View.GONE);
    }
}
