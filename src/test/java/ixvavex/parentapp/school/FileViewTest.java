/*
 * Hosts a FileViewFragment in a bare FragmentActivity, writes a one-byte file into the cache
 * directory, and fires the download callback directly through MultiCallbackAdapter, so no network
 * is involved. The assertions then read the fragment's binding and the intent the activity started
 * next.
 */
package ixvavex.parentapp.school;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.callbacks.MultiCallbackAdapter;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import viewers.FileViewFragment;

/** A finished download hides the progress and opens the file through the app's FileProvider. */
@RunWith(RobolectricTestRunner.class)
public class FileViewTest {
    @Rule
    public final TestSupport support = new TestSupport();

    @Test
    public void downloadedFileOpensAsContentUri() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FileViewFragment fragment = new FileViewFragment();
        // commitNow attaches the fragment synchronously, so its view and binding exist before
        // onDownloaded runs.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        File file = new File(activity.getCacheDir(), "marksheet.pdf");
        Files.write(file.toPath(), new byte[] {'%'});

        new MultiCallbackAdapter(5, fragment, file).onDownloaded();

        assertEquals(View.GONE, fragment.binding.progressBar.getVisibility());
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The expected URI joins the fileprovider authority with a cache path segment, so it only
        // matches if the file sits under getCacheDir as written above.
        assertEquals("content://ixvavex.parentapp.tcmschool.fileprovider/cache/marksheet.pdf", view.getDataString());
        // Masking with the read-grant flag checks that the viewer may read the content URI; a zero
        // result would mean the flag is absent.
        assertNotEquals(0, view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
    }
}
