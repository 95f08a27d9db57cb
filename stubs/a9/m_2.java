// Stand-in for androidx.tracing's Trace helpers: is tracing on, and a label cut to the limit.
package a9;

import androidx.tracing.Trace;

public final class m_2 {
    public static boolean n() {
        return Trace.isEnabled();
    }

    public static String u(String label) {
        return label.length() <= 127 ? label : label.substring(0, 127);
    }
}
