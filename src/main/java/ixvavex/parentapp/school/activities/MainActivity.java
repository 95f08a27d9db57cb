/*
 * Runs the main screen for a signed-in parent. onCreate binds the layout, then passes a fixed
 * chain of gates in order: stored token expiry, notification and storage permissions, overlay and
 * battery-optimization exemptions, and connectivity. After the gates it registers for a push
 * token, may fetch the new_update_version_json URL, and wires the pager and bottom navigation. A
 * gate that needs the user either returns early or opens a system screen. Those results come back
 * through onRequestPermissionsResult and onActivityResult, which mostly call recreate() so the
 * whole chain runs again. binding, powerManager and batteryIntent are assigned in onCreate before
 * any early return, and those callbacks read them.
 */
package ixvavex.parentapp.school.activities;

import app.callbacks.ActionClickListener;
import app.callbacks.BindingErrors;
import app.callbacks.BottomNavListener;
import app.callbacks.DialogClickListener;
import app.callbacks.MainTaskRunnable;
import app.callbacks.PageChangeCallback;
import app.callbacks.ResponseCallback;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.Manifest;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.viewpager2.widget.ViewPager2;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import ixvavex.parentapp.tcmschool.R;

import adapters.MainPagerAdapter;

import network.TokenCallback;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.button.MaterialButton;
import com.google.firebase.messaging.FirebaseMessaging;

import http.MainBinding;

import timing.Durations;

import androidx.appcompat.app.AppCompatActivity;

import base.SplashScreens;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.concurrent.TimeUnit;

import api.ApiCallback;

import clients.ClientHolder;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import helpers.ErrorLogger;

import util.AppHolder;

import startup.AppInitializer;

import auth.AuthStore;

import views.ViewFinder;

import popups.ProgressDialogs;

public class MainActivity extends AppCompatActivity {

	public MainBinding binding;
	public PowerManager powerManager;
	public Intent batteryIntent;

	public static final int STATIC_ID = 0;

	//--> Start an overlay permission activity
	public final void requestOverlayPermission() {
		// Does nothing when the overlay is already allowed; otherwise it opens this package's
		// overlay settings page, and the result returns under request code 1001.
		if (!Settings.canDrawOverlays(this)) {
			Intent overlayIntent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
					Uri.parse("package:" + getPackageName()));
			startActivityForResult(overlayIntent, 1001);
			Toast.makeText(this, "Please grant the overlay permission.", Toast.LENGTH_SHORT).show();
		}
	}

	//--> Get a result of an overlay permission
	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// handles overlay permission result
		if (requestCode == 1001) {
			// resultCode is not used; the grant is read back from Settings after the settings page
			// closes.
			if (Settings.canDrawOverlays(this)) {
				Toast.makeText(MainActivity.this, "Overlay permission granted", Toast.LENGTH_SHORT).show();
				// With no battery request to wait for, setup continues through a fresh onCreate.
				if (powerManager.isIgnoringBatteryOptimizations(getPackageName())) recreate();
				else requestBatteryOptimizationExemption();
			} else {
				((RelativeLayout) binding.contentLayout).setVisibility(View.INVISIBLE);
				Toast.makeText(MainActivity.this, "Overlay permission not granted. Existing...", Toast.LENGTH_SHORT).show();
				// The content is hidden at once, and after 2000 ms MainTaskRunnable with index 0
				// runs on the looper of the thread that delivered this result.
				new Handler().postDelayed(new MainTaskRunnable(this, 0), 2000);
			}
		}
		// handles battery optimization permission result
		if (requestCode == 1002) {
			// A refusal only shows a toast. recreate() runs either way, and if the overlay is
			// allowed the next onCreate asks for the exemption again.
			if (!powerManager.isIgnoringBatteryOptimizations(getPackageName())) {
				// Permission not granted, you can show the user a message or take other actions for power-saving mode
				Toast.makeText(MainActivity.this, "Please disable battery optimization.", Toast.LENGTH_SHORT).show();
			}
			recreate();
		}
    }

	/**
	 * Shows a progress dialog, then sends the stored token to the mobile-logout endpoint on a new
	 * client whose read, write and connect timeouts all take Durations.get() milliseconds. The
	 * call is queued and this method returns at once; the reply goes to ApiCallback index 7
	 * wrapping ResponseCallback index 2, which holds this activity and the store.
	 */
	public final void logout(AuthStore authStore) {
		ProgressDialogs.show(this, "Logging out...");
		OkHttpClient.Builder builder = new OkHttpClient.Builder();
		builder.readTimeout(Durations.get(), TimeUnit.MILLISECONDS);
		builder.writeTimeout(Durations.get(), TimeUnit.MILLISECONDS);
		builder.connectTimeout(Durations.get(), TimeUnit.MILLISECONDS);
		OkHttpClient client = builder.build();

		String websiteUrl = getString(R.string.website_url);
		// A missing token reads as an empty string, so the header value is then just "Bearer ".
		String token = ((SharedPreferences) authStore.prefs).getString("token", "");

		ResponseCallback logoutCallback = new ResponseCallback(2, this, authStore);

		String logoutUrl = websiteUrl + "/api/parent/auth/mobile-logout.php";
		Request.Builder requestBuilder = new Request.Builder();
		requestBuilder.url(logoutUrl);
		String bearer = "Bearer " + token;
		// header() validates the name and value before it sets the header.
		requestBuilder.header("Authentication", bearer);
		Request request = requestBuilder.build();
		Call call = client.newCall(request);
		// enqueue runs the request on OkHttp's dispatcher threads and does not block the UI
		// thread.
		call.enqueue(new ApiCallback(7, logoutCallback));
	}

	//--> Initialize app views
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		SplashScreens.install();
		super.onCreate(savedInstanceState);
		View view = getLayoutInflater().inflate(R.layout.activity_main, null, false);
		// missingId always names the view looked up next. Each successful lookup advances it, so a
		// null at any step falls through to the error at the end with that view's ID.
		int missingId = R.id.appbarContainer;
		// appbarContainer is only checked for presence; it is not kept in the binding.
		if ((RelativeLayout) ViewFinder.findChildViewById(view, R.id.appbarContainer) != null) {
			missingId = R.id.bottomNavigationView;
			BottomNavigationView bottomNavigationView = (BottomNavigationView) ViewFinder.findChildViewById(view, R.id.bottomNavigationView);
			if (bottomNavigationView != null) {
				missingId = R.id.contentLayout;
				RelativeLayout contentLayout = (RelativeLayout) ViewFinder.findChildViewById(view, R.id.contentLayout);
				if (contentLayout != null) {
					missingId = R.id.internetErrorLayout;
					LinearLayout internetErrorLayout = (LinearLayout) ViewFinder.findChildViewById(view, R.id.internetErrorLayout);
					if (internetErrorLayout != null) {
						missingId = R.id.logout;
						MaterialButton logoutButton = (MaterialButton) ViewFinder.findChildViewById(view, R.id.logout);
						if (logoutButton != null) {
							missingId = R.id.menuIcon;
							ImageButton menuIcon = (ImageButton) ViewFinder.findChildViewById(view, R.id.menuIcon);
							if (menuIcon != null) {
								missingId = R.id.viewPager2;
								ViewPager2 viewPager = (ViewPager2) ViewFinder.findChildViewById(view, R.id.viewPager2);
								if (viewPager != null) {
									FrameLayout root = (FrameLayout) view;
									// The binding receives the six views found above plus the
									// constant 2.
									binding = new MainBinding(root, bottomNavigationView, contentLayout, internetErrorLayout,
											logoutButton, menuIcon, viewPager, 2);
									setContentView(root);

									batteryIntent = new Intent();
									powerManager = (PowerManager) getSystemService(POWER_SERVICE);

									// check authorization
									AuthStore authStore = new AuthStore(this);
									long currentTime = System.currentTimeMillis();

									// An absent or empty expiry is treated as not signed in, and
									// the user goes to LoginActivity without any server call. A
									// present but unparseable value logs out through the server
									// instead.
									String storedExpirationTime = ((SharedPreferences) authStore.prefs).getString("token_expiration", "");
									if (storedExpirationTime != null && !storedExpirationTime.isEmpty()) {
										try {
											LocalDateTime expirationTime = LocalDateTime.parse(storedExpirationTime,
													DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));

											// The stored text carries no zone, so it is read as
											// UTC before it is compared with the device clock in
											// epoch milliseconds.
											long expirationTimeMillis = expirationTime
													.atZone(ZoneId.of("UTC"))
													.toInstant()
													.toEpochMilli();

											// The test is inclusive, so a token counts as expired
											// from its exact expiry millisecond onward.
											if (currentTime >= expirationTimeMillis) {
												// logout is asynchronous. Returning here leaves the
												// screen without listeners or pager while the
												// request runs.
												logout(authStore);
												return;
											}
										} catch (DateTimeParseException e) {
											Log.e("Rowan", "Error parsing token expiration:", e);
											logout(authStore);
											return;
										}
									} else {
										startActivity(new Intent(this, LoginActivity.class));
										finish();
										return;
									}

									// check notification permission
									if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
										// On API 33 and up, a missing notification grant is
										// requested with code 8348, the content is hidden and
										// setup stops. onRequestPermissionsResult then recreates
										// the activity, asks for the overlay, or leaves.
										if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
											String[] permissions = { Manifest.permission.POST_NOTIFICATIONS };
											ActivityCompat.requestPermissions(this, permissions, 8348);
											((RelativeLayout) binding.contentLayout).setVisibility(View.INVISIBLE);
											return;
										}
										NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);
										// Even with the runtime grant, notifications can be
										// switched off in app settings. This only opens that
										// settings page, and onCreate carries on.
										if (!notificationManager.areNotificationsEnabled()) {
											Toast.makeText(this, "Please enable notifications for this app", Toast.LENGTH_SHORT).show();
											Intent intent = new Intent();
											intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
											intent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
											intent.putExtra("app_package", getPackageName());
											intent.putExtra("app_uid", getApplicationInfo().uid);
											startActivity(intent);
										}
									}

									// check storage write permission
									if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
										// Only API 28 and below ask for write storage here. The
										// request uses the same code 8348, so its result is
										// handled exactly like the notification request.
										ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 8348);
										((RelativeLayout) binding.contentLayout).setVisibility(View.INVISIBLE);
										return;
									}

									// check overlay permission
									if (!Settings.canDrawOverlays(this)) {
										// The overlay request is made only when the installing
										// package name equals this app's own package. A different
										// or null installer, or a lookup failure, just shows a
										// toast, and setup continues without the overlay. The
										// battery exemption is asked for here only when the
										// overlay is already allowed; otherwise onActivityResult
										// asks for it after an overlay grant.
										try {
											String packageName = getPackageName();
											PackageManager packageManager = this.getPackageManager();
											String installerPackageName = null;
											// API 30 and up read the installer from
											// getInstallSourceInfo; older releases use
											// getInstallerPackageName.
											if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) installerPackageName = packageManager.getInstallSourceInfo(packageName).getInstallingPackageName();
											else installerPackageName = packageManager.getInstallerPackageName(packageName);

											if (installerPackageName != null && installerPackageName.equals(packageName)) {
												requestOverlayPermission();
											} else {
												Toast.makeText(this, "You should grant overlay permission.", Toast.LENGTH_SHORT).show();
											}
										} catch (PackageManager.NameNotFoundException e) {
											Log.e("ROWAN", "isSelfUpdate: ", e);
											Toast.makeText(this, "You should grant overlay permission.", Toast.LENGTH_SHORT).show();
										}
									} else {
										// check battery optimization permission
										if (!powerManager.isIgnoringBatteryOptimizations(getPackageName())) {
											requestBatteryOptimizationExemption();
										}
									}

									// check internet connectivity
									if (!ErrorLogger.isConnected(this)) {
										((RelativeLayout) binding.contentLayout).setVisibility(View.GONE);
										((LinearLayout) binding.internetErrorLayout).setVisibility(View.VISIBLE);
										// Without a connection, the error layout replaces the
										// content and setup stops before the push token, update
										// fetch and navigation steps.
										return;
									}

									// check fcm token
									AuthStore fcmStore = new AuthStore(this);
									// The last saved push token goes to TokenCallback, with the
									// store and index 6, so the callback has it when getToken
									// completes.
									String previousToken = ((SharedPreferences) fcmStore.prefs).getString("latest_fcm_token", "");
									FirebaseMessaging.getInstance(AppHolder.get(this))
											.getToken()
											.addOnCompleteListener(new TokenCallback(previousToken, fcmStore, this, 6));

									AppInitializer.init(this);
									AppInitializer.setup(this);

									String updateManifestUrl = getString(R.string.new_update_version_json);
									SharedPreferences prefs = getSharedPreferences(getPackageName(), MODE_PRIVATE);
									SharedPreferences.Editor editor = prefs.edit();
									// last_api_call defaults to 0, so the first run sees a gap of
									// the whole epoch time and fetches. That many minutes still
									// fits in an int, so toIntExact does not throw.
									long lastApiCallTime = prefs.getLong("last_api_call", 0);
									long currentTimeMillis = System.currentTimeMillis();
									long timeDifference = currentTimeMillis - lastApiCallTime;
									int minutesPassed = Math.toIntExact(timeDifference / (60 * 1000));
									// A clock moved backwards gives a negative gap, which becomes
									// 0 and does not pass the check below.
									if (minutesPassed < 0) minutesPassed = 0;

									// More than 11 whole minutes means at least 12. For example,
									// 719999 ms is 11 minutes and skips the fetch, while 720000 ms
									// is 12 and fetches.
									if (minutesPassed > 11) {
										// Update the last API call time and commit
										editor.putLong("last_api_call", currentTimeMillis);
										// commit() writes synchronously before the request is
										// queued, so the new timestamp is kept even if the request
										// later fails.
										editor.commit();
										AppInitializer.refresh(this);
										Request.Builder requestBuilder = new Request.Builder();
										requestBuilder.url(updateManifestUrl);
										Request request = requestBuilder.build();
										// Unlike logout, this request uses the shared
										// ClientHolder.client instead of building a client.
										OkHttpClient client = ClientHolder.client;

										Call call = client.newCall(request);
										call.enqueue(new ApiCallback(11, this));
									}

									((ImageButton) binding.menuIcon).setOnClickListener(new DialogClickListener(0, this));
									((MaterialButton) binding.logoutButton).setOnClickListener(new ActionClickListener(1, this, authStore));
									// The pager gets one page per bottom-menu item, so page
									// positions and menu positions cover the same range.
									MainPagerAdapter pagerAdapter = new MainPagerAdapter(getSupportFragmentManager(), getLifecycle(), ((BottomNavigationView) binding.bottomNavigationView).getMenu().size());
									((ViewPager2) binding.viewPager).setAdapter(pagerAdapter);
									((ViewPager2) binding.viewPager).setUserInputEnabled(true);
									((ViewPager2) binding.viewPager).registerOnPageChangeCallback(new PageChangeCallback(0, this));
									((BottomNavigationView) binding.bottomNavigationView).setOnItemSelectedListener(new BottomNavListener(1, this));
									return;
								}
							}
						}
					}
				}
			}
		}
		// Reached only when a lookup returned null. The message gives the resource name of
		// missingId.
		BindingErrors.missingView("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
	}

	@Override
	public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults, int deviceId) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults, deviceId);
		if (requestCode == 8348) {
			// An empty grantResults, as after a cancelled dialog, counts as denied. Only the first
			// result is checked. A denial opens app details and finishes this activity. A grant
			// asks for the overlay, or, when that is allowed already, runs onCreate's checks again.
			if (grantResults.length < 1 || grantResults[0] == PackageManager.PERMISSION_DENIED) {
				Toast.makeText(this, "Permission denied. Allow permissions first.", Toast.LENGTH_SHORT).show();
				Intent settingsIntent = new Intent();
				settingsIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
				settingsIntent.setData(Uri.fromParts("package", this.getPackageName(), null));
				startActivity(settingsIntent);
				finish();
			} else if (Settings.canDrawOverlays(this)) recreate();
			else this.requestOverlayPermission();
		}
	}

	/**
	 * Reuses the batteryIntent field. The result comes back to onActivityResult under request
	 * code 1002.
	 */
	public final void requestBatteryOptimizationExemption() {
		// The state is checked again at call time, so nothing starts if the exemption is already
		// held.
		if (!powerManager.isIgnoringBatteryOptimizations(getPackageName())) {
			batteryIntent.setAction(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
			batteryIntent.setData(Uri.parse("package:" + getPackageName()));
			startActivityForResult(batteryIntent, 1002);
		}
	}

}
