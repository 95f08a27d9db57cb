// Stand-in for datatransport's EventInternal.Builder.
package network;

import java.util.HashMap;

import transport.Event;

public final class Request {
    public final HashMap<String, String> metadata;

    public Request(HashMap<String, String> metadata) {
        this.metadata = metadata;
    }

    public Request addMetadata(String name, String value) {
        metadata.put(name, value);
        return this;
    }

    public Event build() {
        // The library's build checks its required fields first, while nothing is checked here.
        return new Event(metadata);
    }
}
