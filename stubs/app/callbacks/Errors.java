// Stand-in for AutoValue's generated null check.
package app.callbacks;

public final class Errors {
    public static void raise(String message) {
        throw new NullPointerException(message);
    }
}
