// Stand-in for datatransport's TransportContext.Builder.
package builders;

import priority.EventPriority;
import transport.EventContext;

public final class EventContextBuilder {
    public String backendName;
    public EventPriority priority = EventPriority.DEFAULT;
    public byte[] extras;

    public EventContextBuilder setBackendName(String backendName) {
        this.backendName = backendName;
        return this;
    }

    public EventContext build() {
        // Has no missing-backendName check, where AutoValue's build would throw.
        return new EventContext(backendName, priority, extras);
    }
}
