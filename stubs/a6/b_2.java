// Stand-in for androidx.startup's StartupException.
package a6;

public final class b_2 extends RuntimeException {
    public b_2(Throwable cause) {
        super(cause);
    }
}
