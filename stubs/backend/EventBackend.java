// Stand-in for datatransport's TransportBackend.
package backend;

public interface EventBackend {
}
