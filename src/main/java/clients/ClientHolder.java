/*
 * Holds one OkHttpClient in a static field, so requests reuse its connection pool and thread pool.
 */
package clients;

import okhttp3.OkHttpClient;

/**
 * The client shared by requests that need no settings of their own.
 */
public final class ClientHolder {
    public static final OkHttpClient client = new OkHttpClient();

    /**
     * Private, so the class serves only as a holder of the static field.
     */
    private ClientHolder() {
    }
}
