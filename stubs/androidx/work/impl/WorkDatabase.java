// Stand-in for WorkManager's WorkDatabase: work specs by id, read in transactions.
package androidx.work.impl;

import java.util.HashMap;
import java.util.concurrent.Callable;

import workmodel.WorkSpecInfo;

public class WorkDatabase {
    public final HashMap<String, WorkSpecInfo> specs = new HashMap<>();

    /** Runs body as one transaction and returns its result. */
    public synchronized Object runInTransaction(Callable body) {
        try {
            // No real transaction is opened; the body only runs under this object's lock.
            return body.call();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
