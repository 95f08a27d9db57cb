package startup;

import android.content.SharedPreferences;
import android.util.Log;

import app.callbacks.BackgroundTask;

import auth.AuthStore;

import clients.ClientHolder;

import files.WriteCallback;

import ixvavex.parentapp.school.activities.MainActivity;
import ixvavex.parentapp.tcmschool.R;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the files the menu dialog reads: files/notices.json (the notices array) and
 * files/school_info.json (the school info object), fetched from the server with the stored token.
 * Each instance fetches one of them and writes the reply's data with BackgroundTask's default kind.
 */
public final class AppInitializer implements Callback, WriteCallback {
    /** Any kind without its own branch makes BackgroundTask write a file. */
    private static final int WRITE_FILE = -1;

    public final File file;

    public AppInitializer(File file) {
        this.file = file;
    }

    /** Creates the two files empty when they are missing, so the menu can read them before a fetch ends. */
    public static void init(MainActivity activity) {
        try {
            new File(activity.getFilesDir(), "notices.json").createNewFile();
            new File(activity.getFilesDir(), "school_info.json").createNewFile();
        } catch (IOException e) {
            Log.e("AppInitializer", "init: ", e);
        }
    }

    /** Fetches the notices and the school info and writes them to their files. */
    public static void setup(MainActivity activity) {
        String token = ((SharedPreferences) new AuthStore(activity).prefs).getString("token", "");
        String website = activity.getString(R.string.website_url);
        fetch(website + "/api/parent/get/notice/get-notices.php", token,
                new File(activity.getFilesDir(), "notices.json"));
        fetch(website + "/api/parent/get/school/get-school-info.php", token,
                new File(activity.getFilesDir(), "school_info.json"));
    }

    /** Fetches both files again. */
    public static void refresh(MainActivity activity) {
        setup(activity);
    }

    private static void fetch(String url, String token, File file) {
        Request request = new Request.Builder().url(url).header("Authentication", "Bearer " + token).build();
        ClientHolder.client.newCall(request).enqueue(new AppInitializer(file));
    }

    @Override
    public void onFailure(Call call, IOException e) {
        Log.e("AppInitializer", "fetch " + file.getName() + ": ", e);
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        String body = response.body().string();
        try {
            JSONObject json = new JSONObject(body);
            // Only a successful reply replaces the file; an error reply keeps the last copy.
            if ("success".equals(json.optString("status"))) {
                new BackgroundTask(file, this, json.get("data").toString(), WRITE_FILE).run();
            } else {
                Log.e("AppInitializer", file.getName() + ": " + json.optString("message"));
            }
        } catch (JSONException e) {
            Log.e("AppInitializer", "fetch " + file.getName() + ": ", e);
        }
    }

    @Override
    public void onResult(int code) {
        if (code != 0) Log.e("AppInitializer", "cannot write " + file.getName());
    }

    @Override
    public void onError(IOException e) {
        Log.e("AppInitializer", "write " + file.getName() + ": ", e);
    }
}
