// Stand-in for androidx.activity's edge-to-edge implementation for API 35 (activity 1.8+), shortened name.
package b;

/** API 35: as API 30; the bar colours still apply while the app targets an SDK below 35. */
public class q_2 extends p_2 {
}
