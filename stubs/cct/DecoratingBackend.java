// Stand-in for datatransport's CCT backend, which decorates each event before it is stored.
package cct;

import backend.EventBackend;
import transport.TransportEvent;

public class DecoratingBackend implements EventBackend {
    /** This backend adds nothing, so the event is stored as it is. */
    public TransportEvent decorate(TransportEvent event) {
        // The real CCT backend adds device metadata here.
        return event;
    }
}
