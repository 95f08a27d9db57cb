// Stand-in for Glide's argument check failure.
package errors;

public final class Failures {
    public static void fail(String message) {
        throw new IllegalArgumentException(message);
    }
}
