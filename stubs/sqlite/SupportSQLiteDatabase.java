// Stand-in for androidx.sqlite's SupportSQLiteDatabase.
package sqlite;

/**
 * Declares no methods, unlike androidx.sqlite's interface, which has execSQL, query and
 * transaction calls.
 */
public interface SupportSQLiteDatabase {
}
