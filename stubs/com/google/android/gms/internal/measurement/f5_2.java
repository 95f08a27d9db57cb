// Stand-in for emoji2's DefaultEmojiCompatConfig.create (the shrinker merged it into this class).
package com.google.android.gms.internal.measurement;

import android.content.Context;
import android.content.Intent;

public final class f5_2 {
    /** A config that loads from the system emoji font provider, or null when there is none. */
    public static androidx.emoji2.text.h e(Context context) {
        Intent query = new Intent("androidx.content.action.LOAD_EMOJI_FONT");
        if (context.getPackageManager().queryIntentContentProviders(query, 0).isEmpty()) return null;
        return new androidx.emoji2.text.h(new androidx.emoji2.text.t_2());
    }
}
