/*
 * FileUtils.readFile calls exactly one of these two methods for each read.
 */
package listeners;

/**
 * Answer of a file read, delivered on the main thread.
 */
public interface ResponseListener {
    void onResult(StringBuilder builder);

    void onError(String error);
}
