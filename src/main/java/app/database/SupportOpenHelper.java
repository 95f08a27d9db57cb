/*
 * Exposes a database name that may be null, a write-ahead logging switch and a writable database,
 * and is Closeable.
 */
package app.database;

import androidx.annotation.Nullable;

import java.io.Closeable;

public interface SupportOpenHelper extends Closeable {
    @Nullable
    String getDatabaseName();

    void setWriteAheadLoggingEnabled(boolean enabled);
    sqlite.SupportSQLiteDatabase getWritableDatabase();

}
