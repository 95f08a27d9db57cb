/*
 * Shows one student's marksheets. onCreate binds the layout, builds the marksheets URL from the
 * studentId extra, switches to the loading state and reads a per-student cache file through
 * CacheReadCallback. A swipe refresh passes the same URL, token and file to TaskCallback. loadData
 * fetches the URL through AuthStore and hands the file to ResponseCallback. displayMarksheets
 * fills the student card from a JSON reply and parses the marksheet list on a new thread.
 */
package ixvavex.parentapp.school.activities;

import app.callbacks.BackgroundTask;
import app.callbacks.BindingErrors;
import callbacks.IncludedLayoutBinding;
import app.callbacks.ResponseCallback;
import app.callbacks.TaskCallback;
import app.callbacks.ToolbarClickListener;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import ixvavex.parentapp.tcmschool.R;

import cache.CacheReadCallback;

import com.google.android.material.imageview.ShapeableImageView;

import androidx.appcompat.app.AppCompatActivity;
import base.SplashScreens;

import bindings.MarksheetsBinding;

import auth.AuthStore;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import helpers.ErrorLogger;

import utils.FileUtils;

import views.ViewFinder;

public class MarksheetsActivity extends AppCompatActivity {

	public MarksheetsBinding binding;
	public static final int DEFAULT_INDEX = 0;

	//--> Initialize views
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		SplashScreens.install();
		super.onCreate(savedInstanceState);
		View view = getLayoutInflater().inflate(R.layout.activity_marksheets, null, false);
		// missingId names the view looked up next, so a null lookup reaches the error at the end
		// with that ID.
		int missingId = R.id.contentLayout;
		LinearLayout contentLayout = (LinearLayout) ViewFinder.findChildViewById(view, R.id.contentLayout);
		if (contentLayout != null) {
			LinearLayout root = (LinearLayout) view;
			missingId = R.id.marksheetsRecycler;
			RecyclerView marksheetsRecycler = (RecyclerView) ViewFinder.findChildViewById(view, R.id.marksheetsRecycler);
			if (marksheetsRecycler != null) {
				missingId = R.id.notAvailableImage;
				ImageView notAvailableImage = (ImageView) ViewFinder.findChildViewById(view, R.id.notAvailableImage);
				if (notAvailableImage != null) {
					missingId = R.id.progressBarLayout;
					LinearLayout progressBarLayout = (LinearLayout) ViewFinder.findChildViewById(view, R.id.progressBarLayout);
					if (progressBarLayout != null) {
						missingId = R.id.studentNameCard;
						View studentNameCardView = ViewFinder.findChildViewById(view, R.id.studentNameCard);
						if (studentNameCardView != null) {
							IncludedLayoutBinding studentNameCard = IncludedLayoutBinding.bindStudentNameCard(studentNameCardView);
							missingId = R.id.swipeRefreshLayout;
							SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) ViewFinder.findChildViewById(view, R.id.swipeRefreshLayout);
							if (swipeRefreshLayout != null) {
								missingId = R.id.toolbar;
								View toolbarView = ViewFinder.findChildViewById(view, R.id.toolbar);
								if (toolbarView != null) {
									IncludedLayoutBinding toolbar = IncludedLayoutBinding.bindToolbar(toolbarView);
									binding = new MarksheetsBinding(root, contentLayout, marksheetsRecycler, notAvailableImage,
											progressBarLayout, studentNameCard, swipeRefreshLayout, toolbar);
									setContentView(root);

									// studentId is used in both the query string and the cache
									// file name, so each student has a separate cache.
									String studentId = getIntent().getStringExtra("studentId");
									String apiUrl = getString(R.string.website_url) + "/api/parent/get/exam/get-marksheets.php?" +
											"student_id="+ studentId;
									SharedPreferences sp = getSharedPreferences(this.getPackageName(), MODE_PRIVATE);
									SharedPreferences.Editor e = sp.edit();
									// The token comes from the preferences named after the
									// package; a missing one reads as an empty string.
									String token = sp.getString("token", "");

									// The loading state is set before the cache read starts, so it
									// shows while the file is read.
									prepareRefresh();
									File cachedFile = new File(getFilesDir(), studentId + "_marksheets_data.json");
									FileUtils.readFile(cachedFile, new CacheReadCallback(this, apiUrl, token, cachedFile, 2));

									((TextView) binding.toolbar.tertiaryView).setText(getString(R.string.marksheets));
									((ImageButton) binding.toolbar.primaryView).setOnClickListener(new ToolbarClickListener(this, 0));
									((ImageButton) binding.toolbar.secondaryView).setOnClickListener(new ToolbarClickListener(this, 1));
									// The refresh listener receives the same URL, token and file
									// as the cache read, with index 1.
									binding.swipeRefreshLayout.setOnRefreshListener(new TaskCallback(this, apiUrl, token, cachedFile, 1));
									return;
								}
							}
						}
					}
				}
			}
		}
		BindingErrors.missingView("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
	}

	/**
	 * A new AuthStore is built for each call, and the reply and cache file go to ResponseCallback
	 * index 3.
	 */
	public final void loadData(String apiUrl, String token, File file) {
		new AuthStore((Activity) this).fetch(apiUrl, token, new ResponseCallback(3, this, file));
	}

	/**
	 * Expects a reply shaped as data.student_info plus data.marksheets. The views are switched to
	 * the content state first, so they stay in that state even if parsing then fails. Any
	 * exception is caught and its message is shown through ErrorLogger.showError.
	 */
	public static void displayMarksheets(MarksheetsActivity activity, String r) {
		try {
			activity.binding.progressBarLayout.setVisibility(View.GONE);
			activity.binding.contentLayout.setVisibility(View.VISIBLE);
			activity.binding.notAvailableImage.setVisibility(View.GONE);
			activity.binding.marksheetsRecycler.setVisibility(View.VISIBLE);

			// Parse the initial JSON response
			JSONObject jsonObject = new JSONObject(r);
			JSONObject s = jsonObject.getJSONObject("data");

			// Extract student information
			JSONObject studentInfo = s.getJSONObject("student_info");
			String studentName = ErrorLogger.readString(studentInfo, "name");
			String studentClassName = ErrorLogger.readString(studentInfo, "class_name");
			String studentSectionName = ErrorLogger.readString(studentInfo, "section_name");
			String studentRollNo = ErrorLogger.readString(studentInfo, "roll_no");
			// An absent student_image falls back to "-", so the URL still ends with a file
			// segment.
			String studentImage = studentInfo.optString("student_image", "-");
			String studentImageUrl = activity.getString(R.string.website_url) + "/uploads/students/" + studentImage;
			// For example, class "5", section "A" and roll "12" give "5 (A) • Roll: 12".
			String studentClassAndSection = studentClassName + " (" + studentSectionName + ") • Roll: " + studentRollNo;

			// Populate UI
			((TextView) activity.binding.studentNameCard.tertiaryView).setText(studentName);
			((TextView) activity.binding.studentNameCard.primaryView).setText(studentClassAndSection);
			ErrorLogger.loadImage(activity, studentImageUrl, (ShapeableImageView) activity.binding.studentNameCard.secondaryView);

			JSONArray markSheets = s.getJSONArray("marksheets");
			ArrayList<JSONObject> marksheetsDetailsList = new ArrayList<>();
			// The list starts empty, and BackgroundTask index 1 fills it on a new thread, off the
			// UI thread.
			new Thread(new BackgroundTask(activity, markSheets, marksheetsDetailsList, 1)).start();

		} catch (Exception e) {
			ErrorLogger.showError(activity, e.getMessage());
		}
	}

	/**
	 * Shows only the progress layout and hides the content, the empty-state image and the list.
	 */
	public final void prepareRefresh() {
		binding.progressBarLayout.setVisibility(View.VISIBLE);
		binding.contentLayout.setVisibility(View.GONE);
		binding.notAvailableImage.setVisibility(View.GONE);
		binding.marksheetsRecycler.setVisibility(View.GONE);
	}

}
