/*
 * Each fetch builds a new instance bound to its target file and hands it to AuthStore.get as the
 * OkHttp callback. onResponse parses the reply and, when status is success, runs a BackgroundTask
 * on the same thread to write the data value, which reports back through onResult or onError.
 * Failures at every step are only logged, so the file keeps its previous content.
 */
package startup;

import android.content.SharedPreferences;
import android.util.Log;

import app.callbacks.BackgroundTask;

import auth.AuthStore;

import files.WriteCallback;

import ixvavex.parentapp.school.activities.MainActivity;
import ixvavex.parentapp.tcmschool.R;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the files the menu dialog reads: files/notices.json (the notices array), fetched on every
 * start, and files/school_info.json (the school info object), fetched with the 12-minute update
 * check, both with the stored token. Each instance fetches one of them and writes the reply's
 * data with BackgroundTask's default kind.
 */
public final class AppInitializer implements Callback, WriteCallback {
    /** Any kind without its own branch makes BackgroundTask write a file. */
    private static final int WRITE_FILE = -1;

    /**
     * The file this instance fills; its name also labels every log line.
     */
    public final File file;

    public AppInitializer(File file) {
        this.file = file;
    }

    /** Creates the two files empty when they are missing, so the menu can read them before a fetch ends. */
    public static void init(MainActivity activity) {
        try {
            // createNewFile leaves an existing file untouched, so content cached by earlier runs
            // survives.
            new File(activity.getFilesDir(), "notices.json").createNewFile();
            new File(activity.getFilesDir(), "school_info.json").createNewFile();
        } catch (IOException e) {
            Log.e("AppInitializer", "init: ", e);
        }
    }

    /** Fetches the notices into notices.json. */
    public static void setup(MainActivity activity) {
        fetch(activity, "/api/parent/get/notice/get-notices.php", "notices.json");
    }

    /** Fetches the school info into school_info.json; it runs with the update check. */
    public static void refresh(MainActivity activity) {
        fetch(activity, "/api/parent/get/school/get-school-info.php", "school_info.json");
    }

    private static void fetch(MainActivity activity, String path, String fileName) {
        // With no stored token, an empty string is sent as the token.
        String token = ((SharedPreferences) new AuthStore(activity).prefs).getString("token", "");
        AuthStore.get(activity.getString(R.string.website_url) + path, token,
                new AppInitializer(new File(activity.getFilesDir(), fileName)));
    }

    @Override
    public void onFailure(Call call, IOException e) {
        Log.e("AppInitializer", "fetch " + file.getName() + ": ", e);
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // string reads the whole body and closes it, so the body can be read only once.
        String body = response.body().string();
        try {
            JSONObject json = new JSONObject(body);
            // Only a successful reply replaces the file; an error reply keeps the last copy.
            if ("success".equals(json.optString("status"))) {
                // data is written as its JSON text, so an array is saved as [...] and an object as
                // {...}. A reply without data makes get throw JSONException, which the catch below
                // logs. run is called directly, so the write happens on the current thread.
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
        // Any non-zero code counts as a failed write.
        if (code != 0) Log.e("AppInitializer", "cannot write " + file.getName());
    }

    @Override
    public void onError(IOException e) {
        Log.e("AppInitializer", "write " + file.getName() + ": ", e);
    }
}
