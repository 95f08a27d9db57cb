/*
 * Lets one object serve as many callback types; each method reads firstArg and secondArg as the
 * types its own case needs. Some methods branch on action while the rest ignore it, so the
 * constructor arguments must match the interface the adapter is handed to. The largest path,
 * apply, loads a batch of stored events across priorities and attaches their metadata with a
 * second query. The others finish tasks, log out, build versioned components, end animations, open
 * downloaded files, queue background work, or delete and count events.
 */
package app.callbacks;

import android.animation.Animator;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Trace;
import android.util.Log;

import androidx.fragment.app.FragmentManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.dialogs.DialogCallback;

import async.PendingTask;
import async.TaskCompleteListener;
import async.TaskContinuation;

import ixvavex.parentapp.school.activities.MainActivity;

import builders.EventContextBuilder;

import cancel.CancelListener;

import collect.KeyedMap;

import com.google.firebase.FirebaseCommonRegistrar;
import com.google.firebase.messaging.FirebaseMessagingService;

import components.ComponentEntry;
import components.ComponentFactory;

import downloads.DownloadListener;

import fragmenteffects.Operation;

import functions.Action;

import futures.Completer;
import futures.ListenableResult;
import futures.Resolver;

import handlers.NameVersion;

import network.Request;

import priority.EventPriority;

import reasons.DropReason;

import requests.RequestBuilder;

import auth.AuthStore;

import storage.EventStore;
import storage.Metadata;
import storage.PersistedEvent;
import storage.StoreConfig;
import storage.StoreFunction;

import sync.GuardedSection;

import tokens.TokenRequests;

import transport.Event;
import transport.EventContext;

import uploads.Uploader;

import values.EmptyResult;

import viewers.FileListFragment;
import viewers.FileViewFragment;

import work.CancelFlag;
import work.DirectExecutor;
import work.VersionExtractor;

import workers.ForegroundUpdater;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

public final class MultiCallbackAdapter implements DialogCallback, StoreFunction, GuardedSection, CancelListener,
        TaskCompleteListener, Resolver, TaskContinuation, ComponentFactory, DownloadListener {

    /**
     * Read only by create, onDownloaded, attachCompleter and execute; the other callbacks behave
     * the same for every value.
     */
    public final int action;
    /**
     * Their types depend on the callback used, for example a MainActivity and an AuthStore for
     * onDialogReady, or an Executor and a job for attachCompleter.
     */
    public final Object firstArg, secondArg;

    public MultiCallbackAdapter(int action, Object firstArg, Object secondArg) {
        this.action = action;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
    }

    @Override
    public void onComplete(PendingTask task) {
        FirebaseMessagingService service = (FirebaseMessagingService) firstArg;
        Intent intent = (Intent) secondArg;

        // Tells the messaging service that the work for this intent is done once the pending task
        // completes, whatever its outcome.
        service.finishTask(intent);
    }

    @Override
    public void onDialogReady(Dialog dialog) {
        MainActivity activity = (MainActivity) firstArg;
        AuthStore user = (AuthStore) secondArg;
        int i = MainActivity.STATIC_ID;

        dialog.dismiss();

        activity.logout(user);
    }

    @Override
    public Object apply(Object input) {
        EventStore store = (EventStore) firstArg;
        EventContext worker = (EventContext) secondArg;

        SQLiteDatabase db = (SQLiteDatabase) input;
        StoreConfig queryConfig = store.config;
        // The worker's own priority fills the batch first, up to batchSize events.
        ArrayList<PersistedEvent> events = store.loadEvents(db, worker, queryConfig.batchSize);

        // The other priorities fill the remaining room in enum order. With batchSize 100 and 60
        // already loaded, the next priority can add up to 40; once the list reaches 100, limit is
        // 0 and the loop stops.
        for (EventPriority priority : EventPriority.values()) {
            if (priority != worker.priority) {
                final int limit = queryConfig.batchSize - events.size();
                if (limit <= 0) break;

                // The query context copies the worker's backend name and extras, so only the
                // priority differs.
                EventContextBuilder builder = EventContext.builder();
                builder.setBackendName(worker.backendName);

                if (priority == null) {
                    Errors.raise("Null priority");
                    return null;
                }

                builder.priority = priority;
                builder.extras = worker.extras;

                events.addAll(store.loadEvents(db, builder.build(), limit));

            }
        }

        HashMap<Long, Set<Metadata>> eventIdToMetadata = new HashMap<>();
        StringBuilder eventIdClause = new StringBuilder();
        eventIdClause.append("event_id").append(" IN (");
        // The IDs are written into the clause as a comma list, so three events give event_id IN
        // (4,7,9); no selection arguments are needed because the IDs are numbers.
        for (int i = 0; i < events.size(); i++) {
            eventIdClause.append(((PersistedEvent) events.get(i)).id);

            if (i < events.size() - 1) eventIdClause.append(',');
        }

        eventIdClause.append(')');

        // One query reads every metadata row for the loaded events; try-with-resources closes the
        // cursor even if reading fails.
        try (Cursor cursor = db.query(
                "event_metadata",
                new String[]{"event_id", "name", "value"},
                eventIdClause.toString(),
                null, // selection args
                null, // group by
                null, // having
                null // order by
        )) {
            while (cursor.moveToNext()) {
                long eventId = cursor.getLong(0);
                Set<Metadata> metadata = (Set) eventIdToMetadata.get(eventId);
                // The set is created on the first row seen for an event and reused for that
                // event's later rows.
                if (metadata == null) {
                    metadata = new HashSet();
                    eventIdToMetadata.put(eventId, metadata);
                }

                metadata.add(new Metadata(cursor.getString(1), cursor.getString(2)));
            }
        }

        // Events are replaced in place through the iterator, which keeps the list order; events
        // with no metadata rows stay as they are.
        ListIterator<PersistedEvent> it = events.listIterator();

        while (it.hasNext()) {
            PersistedEvent event = (PersistedEvent) it.next();
            long eventId = event.id;
            if (!eventIdToMetadata.containsKey(eventId)) continue;

            // Copies the event into a builder, adds each name and value, and wraps the rebuilt
            // event with the same ID and context.
            Request builder = event.event.toBuilder();

            for (Metadata metadata : (Set<Metadata>) eventIdToMetadata.get(eventId)) {
                builder.addMetadata(metadata.name, metadata.value);
            }

            EventContext criteria = event.context;
            Event backend = builder.build();
            it.set(new PersistedEvent(eventId, criteria, backend));
        }

        return events;
    }

    @Override
    public Object create(RequestBuilder component) {
        return switch (action) {
            case 11 -> {
                String androidApplicationName = (String) firstArg;
                VersionExtractor componentRegistrar = (VersionExtractor) secondArg;

                Context applicationContext = (Context) component.get(Context.class);
                // Kind 11 gives the target SDK, 12 the minimum SDK, 13 the device type and any
                // other kind the installer package; a missing ApplicationInfo gives an empty
                // string.
                String version =
                        switch (componentRegistrar.kind) {
                            case 11 -> {
                                ApplicationInfo applicationInfo = applicationContext.getApplicationInfo();
                                yield applicationInfo != null ? String.valueOf(applicationInfo.targetSdkVersion) : "";
                            }
                            case 12 -> {
                                ApplicationInfo applicationInfo = applicationContext.getApplicationInfo();
                                yield applicationInfo != null ? String.valueOf(applicationInfo.minSdkVersion) : "";
                            }
                            case 13 -> {
                                PackageManager pm = applicationContext.getPackageManager();
                                // The features are tested in this order and the first match wins;
                                // a device with none of them reports an empty string.
                                if (pm.hasSystemFeature("android.hardware.type.television")) yield "tv";
                                if (pm.hasSystemFeature("android.hardware.type.watch")) yield "watch";
                                if (pm.hasSystemFeature("android.hardware.type.automotive")) yield "auto";
                                if (pm.hasSystemFeature("android.hardware.type.embedded")) yield "embedded";
                                yield  "";
                            }
                            default -> {
                                // getInstallerPackageName returns null for an unknown installer,
                                // which is reported as empty; otherwise the name goes through
                                // safeValue.
                                String s = applicationContext.getPackageManager().getInstallerPackageName(applicationContext.getPackageName());
                                yield s != null ? FirebaseCommonRegistrar.safeValue(s) : "";
                            }
                        };
                yield new NameVersion(androidApplicationName, version);
            }
            default -> {
                String transportName = (String) firstArg;
                ComponentEntry transportContext = (ComponentEntry) secondArg;

                try {
                    // The finally block ends the trace section even when the factory throws, so
                    // each begin has a matching end.
                    Trace.beginSection(transportName);
                    yield transportContext.factory.create(component);
                } finally {
                    Trace.endSection();
                }
            }
        };
    }

    @Override
    public Object then(PendingTask task) {
        TokenRequests handle = (TokenRequests) firstArg;
        String input = (String) secondArg;

        // Removes the pending entry for this key while holding the handle's lock, then passes the
        // task on unchanged so later continuations see the same result.
        synchronized (handle) {
            ((KeyedMap) handle.pending).remove(input);
            return task;
        }
    }

    @Override
    public void onCancel() {
        Animator anim = (Animator) firstArg;
        Operation op = (Operation) secondArg;

        // end() moves the animator to its final values instead of leaving it part-way; the log
        // line is written only when verbose logging is on for the FragmentManager tag.
        anim.end();
        if (Log.isLoggable("FragmentManager", Log.VERBOSE)) {
            Log.v("FragmentManager", "Animator from operation " + op + " has been canceled.");
        }
    }

    @Override
    public void onDownloaded() {
        // Action 5 expects a FileViewFragment and any other action a FileListFragment; both hide
        // progress, open the file and stop the pull-to-refresh spinner.
        switch (action) {
            case 5 -> {
                FileViewFragment fragment = (FileViewFragment) firstArg;
                File file = (File) secondArg;

                fragment.hideProgress();
                fragment.openFile(file);
                ((SwipeRefreshLayout) fragment.binding.refreshLayout).setRefreshing(false);
            }
            default -> {
                FileListFragment fragment2 = (FileListFragment) firstArg;
                File file = (File) secondArg;

                fragment2.hideProgress();
                fragment2.openFile(file);
                ((SwipeRefreshLayout) fragment2.binding.refreshLayout).setRefreshing(false);
            }
        }
    }

    @Override
    public Object attachCompleter(Completer params) {
        // Action 7 queues a ForegroundUpdater and any other action queues an Action, each on the
        // given executor. One AtomicBoolean is shared by the BackgroundTask and by a CancelFlag
        // that listens, through DirectExecutor, on the completer's future when that future is
        // non-null.
        return switch (action) {
            case 7 -> {
                Executor executor = (Executor) firstArg;
                ForegroundUpdater updateJob = (ForegroundUpdater) secondArg;

                AtomicBoolean cancelled = new AtomicBoolean(false);
                CancelFlag complete = new CancelFlag(cancelled, 0);

                ListenableResult listener = params.future;
                if (listener != null) listener.addListener(complete, DirectExecutor.INSTANCE);

                BackgroundTask task = new BackgroundTask(cancelled, params, updateJob, 5);
                executor.execute(task);
                // Returns a fixed label rather than the job's result; the other branch returns
                // EmptyResult.VALUE.
                yield "setForegroundAsync";
            }
            default -> {
                Executor executor = (Executor) firstArg;
                Action worker = (Action) secondArg;

                AtomicBoolean cancelled = new AtomicBoolean(false);
                CancelFlag complete = new CancelFlag(cancelled, 1);

                ListenableResult listener = params.future;
                if (listener != null) listener.addListener(complete, DirectExecutor.INSTANCE);

                BackgroundTask task = new BackgroundTask(cancelled, params, worker, 6);
                executor.execute(task);
                yield EmptyResult.VALUE;
            }
        };
    }

    @Override
    public Object execute() {
        // Action 2 deletes expired events; any other action records drop counts per reason.
        return switch (action) {
            case 2 -> {
                Uploader uploader = (Uploader) firstArg;

                Iterable<PersistedEvent> expiredEvents = (Iterable) secondArg;

                EventStore eventStore = uploader.eventStore;
                // An empty iterable skips the delete, so no statement with an empty ID list is
                // ever built.
                if (expiredEvents.iterator().hasNext()) {
                    String sql = "DELETE FROM events WHERE _id in " + EventStore.toIdList(expiredEvents);
                    SQLiteDatabase db = eventStore.getDatabase();
                    // All the IDs go into one DELETE statement built with EventStore.toIdList.
                    db.compileStatement(sql).execute();
                }
                yield null;
            }
            default -> {
                Uploader uploader = (Uploader) firstArg;
                HashMap<String, Integer> countMap = (HashMap) secondArg;

                for (Map.Entry<String, Integer> entry : countMap.entrySet()) {
                    EventStore store = uploader.metricsStore;
                    // Each count is unboxed and widened to long, then recorded against its reason
                    // key with the invalid-payload drop reason.
                    long delta = ((Integer) entry.getValue()).intValue();
                    String reason = (String) entry.getKey();

                    store.recordDropped(delta, DropReason.INVALID_PAYLOD, reason);
                }

                yield null;
            }
        };
    }
}
