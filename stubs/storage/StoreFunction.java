// Stand-in for datatransport's SQLiteEventStore.Function.
package storage;

public interface StoreFunction {
    Object apply(Object input);
}
