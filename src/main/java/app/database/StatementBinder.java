/*
 * Binds values to statement parameters by index and is Closeable; unlike the other methods,
 * bindString takes the value before the index.
 */
package app.database;

import androidx.annotation.NonNull;

import java.io.Closeable;

@SuppressWarnings("unused")
public interface StatementBinder extends Closeable {
    void bindNull(int index);
    void bindLong(int index, long value);
    void bindDouble(int index, double value);
    void bindString(@NonNull String value, int index);
    void bindBlob(int index, @NonNull byte[] value);
}
