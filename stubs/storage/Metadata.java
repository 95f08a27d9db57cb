// Stand-in for datatransport's SQLiteEventStore.Metadata: one name/value pair of an event.
package storage;

public final class Metadata {
    public final String name;
    public final String value;

    public Metadata(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
