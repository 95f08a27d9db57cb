/*
 * A callback interface with one method, to be called once a download has completed.
 */
package downloads;

/**
 * Told when a file download has finished.
 */
public interface DownloadListener {
    void onDownloaded();
}
