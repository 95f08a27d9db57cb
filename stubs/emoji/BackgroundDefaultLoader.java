// Stand-in for emoji2's EmojiCompatInitializer.BackgroundDefaultLoader: its context.
package emoji;

import android.content.Context;

public final class BackgroundDefaultLoader {
    public final Context context;

    public BackgroundDefaultLoader(Context context) {
        this.context = context;
    }
}
