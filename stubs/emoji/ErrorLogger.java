// Stand-in for emoji2's MetadataRepoLoaderCallback.
package emoji;

public interface ErrorLogger {
    /**
     * The library callback also has onLoaded, so here a load can only report failure.
     */
    void onFailed(Throwable throwable);
}
