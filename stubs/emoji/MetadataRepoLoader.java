// Stand-in for emoji2's EmojiCompat.MetadataRepoLoader.
package emoji;

public interface MetadataRepoLoader {
    void load(ExecutorShutdownCallback callback);
}
