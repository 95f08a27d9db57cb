// Stand-in for datatransport's SQLiteEventStore: events and dropped-event counts in SQLite.
package storage;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;

import reasons.DropReason;
import sync.GuardedSection;
import transport.Event;
import transport.EventContext;

public class EventStore {
    public final StoreConfig config = new StoreConfig();
    public final SQLiteDatabase database;

    public EventStore(SQLiteDatabase database) {
        this.database = database;
    }

    public SQLiteDatabase getDatabase() {
        return database;
    }

    /** Up to limit events of the context's backend and priority, oldest first. */
    public ArrayList<PersistedEvent> loadEvents(SQLiteDatabase db, EventContext context, int limit) {
        ArrayList<PersistedEvent> events = new ArrayList<>();
        String[] args = {context.backendName, String.valueOf(context.priority.ordinal())};
        try (Cursor cursor = db.query("events", new String[]{"_id"}, "backend_name = ? AND priority = ?",
                args, null, null, "_id", String.valueOf(limit))) {
            while (cursor.moveToNext()) {
                // Only the row id is read, and each event gets empty metadata; the real store also
                // reads each event's payload and fields from the row.
                events.add(new PersistedEvent(cursor.getLong(0), context, new Event(new HashMap<>())));
            }
        }
        return events;
    }

    /** "(1,2,3)" for events 1, 2 and 3. */
    public static String toIdList(Iterable<PersistedEvent> events) {
        StringBuilder ids = new StringBuilder("(");
        for (PersistedEvent event : events) ids.append(ids.length() > 1 ? "," : "").append(event.id);
        return ids.append(')').toString();
    }

    public void recordDropped(long count, DropReason reason, String logSource) {
        // Always inserts a new row, whereas the real store adds the count to an existing row for
        // the same log source and reason.
        getDatabase().execSQL("INSERT INTO log_event_dropped (log_source, reason, events_dropped_count)"
                + " VALUES (?, ?, ?)", new Object[]{logSource, reason.ordinal(), count});
    }

    /** Runs the section in one transaction (the store is the scheduler's guard). */
    public Object runCriticalSection(GuardedSection section) {
        SQLiteDatabase db = getDatabase();
        // Begins at once, without the real store's retries while the database is locked.
        db.beginTransaction();
        try {
            Object result = section.execute();
            db.setTransactionSuccessful();
            return result;
        } finally {
            db.endTransaction();
        }
    }
}
