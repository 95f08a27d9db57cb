// Stand-in for the push library's common registrar (its library-version value cleaning).
package com.google.firebase;

public final class FirebaseCommonRegistrar {
    /** Spaces and slashes become underscores. */
    public static String safeValue(String value) {
        return value.replace(' ', '_').replace('/', '_');
    }
}
