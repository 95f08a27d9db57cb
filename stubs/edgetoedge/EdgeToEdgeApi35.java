// Stand-in for androidx.activity's edge-to-edge implementation for API 35 (activity 1.8+).
package edgetoedge;

/** API 35: as API 30; the bar colours still apply while the app targets an SDK below 35. */
public class EdgeToEdgeApi35 extends EdgeToEdgeApi30 {
}
