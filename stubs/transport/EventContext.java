// Stand-in for datatransport's TransportContext: backend, priority and extras of events.
package transport;

import builders.EventContextBuilder;
import priority.EventPriority;

public final class EventContext {
    public final String backendName;
    public final EventPriority priority;
    public final byte[] extras;

    public EventContext(String backendName, EventPriority priority, byte[] extras) {
        this.backendName = backendName;
        this.priority = priority;
        this.extras = extras;
    }

    public static EventContextBuilder builder() {
        return new EventContextBuilder();
    }
}
