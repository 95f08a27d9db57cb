/*
 * Returns a fixed 30,000 ms, which is 30 seconds.
 */
package timing;

/**
 * The one network timeout of the app, in milliseconds.
 */
public final class Durations {
    private Durations() {
    }

    public static int get() {
        return 30_000;
    }
}
