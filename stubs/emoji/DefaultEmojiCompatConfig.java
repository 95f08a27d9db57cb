// Stand-in for emoji2's DefaultEmojiCompatConfig.create.
package emoji;

import android.content.Context;
import android.content.Intent;

public final class DefaultEmojiCompatConfig {
    /** A config that loads from the system emoji font provider, or null when there is none. */
    public static FontRequestEmojiCompatConfig create(Context context) {
        Intent query = new Intent("androidx.content.action.LOAD_EMOJI_FONT");
        // Any provider passes here, while the library takes only a provider from a system app.
        if (context.getPackageManager().queryIntentContentProviders(query, 0).isEmpty()) return null;
        return new FontRequestEmojiCompatConfig(new FontRequestMetadataLoader());
    }
}
