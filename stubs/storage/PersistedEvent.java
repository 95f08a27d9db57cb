// Stand-in for datatransport's PersistedEvent: a stored event with its row id.
package storage;

import transport.Event;
import transport.EventContext;

public final class PersistedEvent {
    public final long id;
    public final EventContext context;
    public final Event event;

    public PersistedEvent(long id, EventContext context, Event event) {
        this.id = id;
        this.context = context;
        this.event = event;
    }
}
