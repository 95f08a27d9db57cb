/*
 * Acts as a JUnit rule that gives every test its own server and clears FileProvider's static
 * cache. It also holds the static helpers the tests share. login stores the token where later
 * requests read it, and idleUntil pumps the main looper until a condition holds.
 */
package ixvavex.parentapp.school;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.os.PowerManager;
import android.provider.Settings;

import androidx.core.content.FileProvider;

import java.io.File;
import java.util.Map;
import java.util.function.BooleanSupplier;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;
import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.util.ReflectionHelpers;

import server.SchoolServer;

/** Test helpers: a fresh stand-in server per test, a real login, and looper idling. */
public final class TestSupport extends ExternalResource {
    /**
     * Must use the same port that before gives the server.
     */
    public static final String BASE = "http://127.0.0.1:18089";
    public SchoolServer server;

    @Override
    protected void before() throws Throwable {
        // A new server is made for each test, and it reads the data file by a path relative to the
        // working directory.
        server = new SchoolServer(18089, new File("stubs/server/data.json"));
        server.start();
        // FileProvider keeps the first test's cache directory in a static map; each test has its own.
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
    }

    @Override
    protected void after() {
        // Stopping frees the port for the next test's server.
        server.stop();
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public static SharedPreferences prefs() {
        // This is the package-named preferences file where login stores the token.
        return app().getSharedPreferences(app().getPackageName(), Context.MODE_PRIVATE);
    }

    /** Logs in against the stand-in server and stores the session the way the login screen does. */
    public static String login(String phone, String password) throws Exception {
        Request request = new Request.Builder().url(BASE + "/api/parent/auth/mobile-login.php")
                .post(new FormBody.Builder().add("phone", phone).add("password", password).build()).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            // When the reply has no data object, getJSONObject throws and the login fails the
            // test.
            JSONObject data = new JSONObject(response.body().string()).getJSONObject("data");
            // commit writes synchronously, so both values are on disk before the method returns.
            prefs().edit().putString("token", data.getString("token"))
                    .putString("token_expiration", data.getString("token_expiration")).commit();
            return data.getString("token");
        }
    }

    /** Grants what MainActivity's gate asks for, so its setup runs to the end. */
    public static void grantMainScreenPermissions() {
        Application app = app();
        // Sets a device id, then grants notifications, overlay drawing, battery-optimisation
        // exemption and internet capability on the active network.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE))
                .setIgnoringBatteryOptimizations(app.getPackageName(), true);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), capabilities);
    }

    /** Runs the main looper until the condition holds; fails after 10 seconds. */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            // idle runs only the tasks due now and does not advance the paused clock. Callers that
            // need delayed tasks must move time themselves, as StudentFeesTest.page does.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            // The condition is checked before the deadline, so one that holds on the last round
            // still passes.
            if (System.currentTimeMillis() > end) throw new AssertionError("condition not met in 10 s");
            // The pause lets background threads, such as network calls, finish and post their
            // results.
            Thread.sleep(20);
        }
    }
}
