/*
 * Fails a view binding by throwing NullPointerException with the given message; missingView never
 * returns normally.
 */
package app.callbacks;

/**
 * Error raised by the hand-written view bindings when a required view is missing from a layout.
 */
public final class BindingErrors {
    private BindingErrors() {
    }

    public static void missingView(String message) {
        throw new NullPointerException(message);
    }
}
