// Stand-in for datatransport's TransportScheduleCallback.
package work;

/**
 * Declares no onSchedule method, unlike datatransport's TransportScheduleCallback.
 */
public interface ScheduleCallback {
}
