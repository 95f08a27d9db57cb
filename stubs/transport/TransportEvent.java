// Stand-in for datatransport's EventInternal as the scheduler takes it.
package transport;

public class TransportEvent {
}
