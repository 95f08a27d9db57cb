// Stand-in for datatransport's EventInternal: an event's metadata.
package transport;

import java.util.HashMap;

import network.Request;

public final class Event {
    public final HashMap<String, String> metadata;

    public Event(HashMap<String, String> metadata) {
        this.metadata = metadata;
    }

    public Request toBuilder() {
        return new Request(new HashMap<>(metadata));
    }
}
