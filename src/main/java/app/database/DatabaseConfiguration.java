/*
 * Holds the fixed settings for opening a database: a context, an optional name, a helper factory
 * and two flags. The constructor throws NullPointerException for a null context or factory before
 * setting any field. The name may be null, and the flags are stored exactly as given.
 */
package app.database;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import helper.SqliteOpenHelperFactory;

@SuppressWarnings("unused")
public final class DatabaseConfiguration {

    @NonNull
    public final SqliteOpenHelperFactory openHelperFactory;

    @NonNull
    public final Context context;

    @Nullable
    public final String databaseName;

    public final boolean allowMainThreadQueries;
    public final boolean multiInstanceInvalidation;
    public DatabaseConfiguration(@NonNull Context context,
                                 @Nullable String databaseName,
                                 @NonNull SqliteOpenHelperFactory openHelperFactory,
                                 boolean allowMainThreadQueries,
                                 boolean multiInstanceInvalidation) {
        if (context == null) throw new NullPointerException();
        if (openHelperFactory == null) throw new NullPointerException();
        this.openHelperFactory = openHelperFactory;
        this.context = context;
        this.databaseName = databaseName;
        this.allowMainThreadQueries = allowMainThreadQueries;
        this.multiInstanceInvalidation = multiInstanceInvalidation;
    }
}
