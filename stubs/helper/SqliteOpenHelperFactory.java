// Stand-in for androidx.sqlite's SupportSQLiteOpenHelper.Factory.
package helper;

public interface SqliteOpenHelperFactory {
}
