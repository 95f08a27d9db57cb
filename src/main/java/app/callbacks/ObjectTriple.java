/*
 * Immutable holder of three arbitrary values passed together as one payload; nothing checks their
 * types or nullness.
 */
package app.callbacks;

/**
 * Three values handed to a click handler in one payload. Each handler decides what each slot holds.
 */
public final class ObjectTriple {
    public final Object first;
    public final Object second;
    public final Object third;

    public ObjectTriple(Object first, Object second, Object third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }
}
