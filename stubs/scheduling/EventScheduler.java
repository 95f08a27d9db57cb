// Stand-in for datatransport's DefaultScheduler: backends by name and the store as guard.
package scheduling;

import java.util.HashMap;
import java.util.logging.Logger;

import backend.EventBackend;
import storage.EventStore;

public class EventScheduler {
    public static final Logger LOGGER = Logger.getLogger(EventScheduler.class.getName());

    public final HashMap<String, EventBackend> backendRegistry = new HashMap<>();
    public EventStore guard;
}
