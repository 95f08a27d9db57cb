/*
 * readFile starts a new thread for each call and reads the whole file into a StringBuilder in
 * chunks of up to 4096 chars. It posts the answer to a handler on the main looper, so listeners
 * never run on the reading thread.
 */
package utils;

import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import listeners.ResponseListener;

/**
 * Reads the app's cached files. The reader of what BackgroundTask's default kind writes.
 */
public final class FileUtils {
    private FileUtils() {
    }

    /** Reads the file as UTF-8 on its own thread and answers the listener on the main thread. */
    public static void readFile(File file, ResponseListener listener) {
        // Built before the thread starts; it is tied to the main looper whichever thread calls
        // readFile.
        Handler handler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            StringBuilder builder = new StringBuilder();
            try (BufferedReader reader = new BufferedReader(
                    new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8))) {
                char[] buffer = new char[4096];
                // read returns -1 only at end of file. A 10,000-char file takes reads of 4096,
                // 4096 and 1808 chars.
                for (int n; (n = reader.read(buffer)) != -1; ) builder.append(buffer, 0, n);
            } catch (IOException e) {
                handler.post(() -> listener.onError(e.getMessage()));
                // A missing file also lands here as an IOException. The return keeps a failed read
                // from also reporting a partial result.
                return;
            }
            handler.post(() -> listener.onResult(builder));
        }).start();
    }
}
