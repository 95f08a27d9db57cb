// Stand-in for emoji2's EmojiCompatInitializer.BackgroundDefaultLoader: its context.
package androidx.emoji2.text;

import android.content.Context;

public final class n_2 {
    public final Context p;

    public n_2(Context p) {
        this.p = p;
    }
}
