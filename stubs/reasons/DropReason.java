// Stand-in for datatransport's LogEventDropped.Reason (the library spells it this way).
package reasons;

public enum DropReason {
    INVALID_PAYLOD
}
