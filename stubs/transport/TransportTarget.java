// Stand-in for datatransport's TransportContext as the scheduler takes it.
package transport;

/**
 * Holds only the backend name, while TransportContext also carries extras and priority.
 */
public final class TransportTarget {
    public final String backendName;

    public TransportTarget(String backendName) {
        this.backendName = backendName;
    }
}
