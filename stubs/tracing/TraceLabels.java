// Stand-in for androidx.tracing's Trace helper that cuts a section label to the limit.
package tracing;

public final class TraceLabels {
    public static String truncated(String label) {
        return label.length() <= 127 ? label : label.substring(0, 127);
    }
}
