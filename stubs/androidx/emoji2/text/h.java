// Stand-in for emoji2's FontRequestEmojiCompatConfig: its metadata loader.
package androidx.emoji2.text;

public final class h {
    public final Object b;

    public h(Object b) {
        this.b = b;
    }
}
