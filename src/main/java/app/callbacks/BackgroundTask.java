/*
 * Runs one of several unrelated jobs chosen by an integer kind, casting the three Object fields to
 * whatever that job needs. Kinds 0 and 1 turn JSON arrays into admit-card or marksheet lists and
 * hand the results back through DeferredTask on runOnUiThread. Kind 2 starts emoji metadata
 * loading on a given executor, and kinds 5 and 6 fill a ResultCompleter unless a flag is set.
 * Kinds 8 and 9 work as a pair: 9 starts a worker and attaches a kind 8 task to run when that
 * worker's future completes. Any other kind writes a string to a file and reports the outcome on
 * the main looper.
 */
package app.callbacks;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import androidx.work.impl.WorkDatabase;

import backend.EventBackend;

import ixvavex.parentapp.school.activities.AdmitCardsActivity;
import ixvavex.parentapp.school.activities.MarksheetsActivity;

import cct.DecoratingBackend;

import com.google.firebase.messaging.FirebaseMessagingService;

import common.MainExecutor;

import completion.CompletionSource;

import contextutil.Contexts;

import coroutinecontext.ExecutionContext;

import coroutines.Dispatcher;
import coroutines.JobHandle;
import coroutines.StartMode;

import dispatch.ProcessorHolder;

import emoji.BackgroundDefaultLoader;
import emoji.DefaultEmojiCompatConfig;
import emoji.ErrorLogger;
import emoji.ExecutorShutdownCallback;
import emoji.FontRequestEmojiCompatConfig;
import emoji.FontRequestMetadataLoader;
import emoji.MetadataRepoLoader;

import fragmenteffects.AnimationInfo;
import fragmenteffects.SpecialEffectsController;
import fragmenteffects.SpecialEffectsInfo;

import files.WriteCallback;
import files.WriteErrorNotifier;
import files.WriteResultNotifier;

import functions.Producer;

import futures.CallbackToFutureAdapter;
import futures.CompleterFuture;
import futures.ResultCompleter;

import ids.IdMapper;

import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.Logger;

import model.AdmitCard;
import model.Marksheet;

import org.json.JSONArray;
import org.json.JSONObject;

import processing.SpecLookup;
import processing.WorkListener;
import processing.WorkProcessor;
import processing.WorkToken;
import processing.WorkerRunnerBuilder;
import processing.WorkerCoroutine;
import processing.WorkerRunner;

import scheduling.EventScheduler;
import scheduling.PendingTask;

import taskexecutor.WorkTaskExecutor;

import tasks.VoidTask;

import transport.TransportEvent;
import transport.TransportTarget;

import work.ScheduleCallback;
import work.WorkConfiguration;
import work.WorkLogger;
import work.WorkerExtras;

import workmodel.WorkGenerationId;
import workmodel.WorkSpecInfo;

public final class BackgroundTask implements Runnable {

    /**
     * Selects the branch in run. The required runtime types of owner, input and data change with
     * it, so a kind that does not match its arguments fails with ClassCastException.
     */
    public final int kind;
    public final Object owner;
    public final Object input;
    public final Object data;

    /**
     * Always produces kind 4, so run looks up a transport backend and schedules the event.
     */
    public BackgroundTask(EventScheduler owner, TransportTarget input,
                          ScheduleCallback callback, TransportEvent data) {
        // the callback is not kept
        this.kind = 4;
        this.owner = owner;
        this.input = input;
        this.data = data;
    }

    /**
     * General constructor; nothing checks that the arguments fit the given kind.
     */
    public BackgroundTask(Object owner, Object input,
                          Object data, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.input = input;
        this.data = data;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                AdmitCardsActivity admitCardsActivity = (AdmitCardsActivity) owner;
                JSONArray jsonArray = (JSONArray) input;
                ArrayList<AdmitCard> list = (ArrayList<AdmitCard>) data;

                // getJSONObject, getInt and getString throw when an entry or key is missing, which
                // stops the loop; entries already added stay in the list.
                try {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject obj = jsonArray.getJSONObject(i);

                        int id = obj.getInt("id");
                        String exam_name = obj.getString("exam_name");
                        String exam_date = obj.getString("exam_date_formatted");
                        String release_date = obj.getString("release_date_formatted");
                        String status = obj.getString("status");

                        if (status != null && !status.isEmpty()) {
                            // Capitalizes only the first letter, e.g. "PENDING" becomes "Pending"
                            // and "a" becomes "A"; an empty status is left unchanged.
                            status = status.substring(0, 1).toUpperCase() + status.substring(1).toLowerCase();
                        }

                        // Every card gets the same path, read from the activity on this background
                        // thread.
                        String admit_card_path = admitCardsActivity.admitCardPath;
                        list.add(new AdmitCard(id, admit_card_path, exam_name, exam_date, release_date, status));
                    }
                } catch (Exception e) {
                    // After a failure, DeferredTask 0 is posted with the exception and execution
                    // then falls through to post DeferredTask 1 with the partial list, so the UI
                    // thread receives both, in that order.
                    admitCardsActivity.runOnUiThread(new DeferredTask(0, admitCardsActivity, e));
                }

                admitCardsActivity.runOnUiThread(new DeferredTask(1, admitCardsActivity, list));
                break;

            case 1:
                MarksheetsActivity marksheetsActivity = (MarksheetsActivity) owner;
                JSONArray jsonArray1 = (JSONArray) input;
                ArrayList<Marksheet> list1 = (ArrayList<Marksheet>) data;

                try {
                    for (int i = 0; i < jsonArray1.length(); i++) {
                        JSONObject obj = jsonArray1.getJSONObject(i);

                        int result_id = obj.getInt("result_id");
                        // required fields; a missing one ends parsing
                        obj.getInt("exam_id");
                        obj.getInt("class_id");
                        // Missing text keys become empty strings, so only result_id, exam_id and
                        // class_id can stop parsing.
                        String exam_name = obj.optString("exam_name", "");
                        String exam_date = obj.optString("exam_date", "");
                        String class_name = obj.optString("class_name", "");
                        String percentage = obj.optString("percentage", "");
                        String grade = obj.optString("grade", "");
                        String obtained_marks = obj.optString("obtained_marks","");
                        String total_marks = obj.optString("total_marks","");

                        list1.add(new Marksheet(result_id, exam_name, exam_date, class_name, percentage, grade, obtained_marks, total_marks));
                    }
                } catch (Exception ex) {
                    // As in case 0, error task 2 is followed by task 3 with the entries parsed so
                    // far.
                    marksheetsActivity.runOnUiThread(new DeferredTask(2, marksheetsActivity, ex));
                }

                // Update UI on the main thread
                marksheetsActivity.runOnUiThread(new DeferredTask(3, marksheetsActivity, list1));
                break;

            case 2:
                BackgroundDefaultLoader compat = (BackgroundDefaultLoader) owner;
                ErrorLogger task = (ErrorLogger) input;
                ThreadPoolExecutor put = (ThreadPoolExecutor) data;
                try {
                    final FontRequestEmojiCompatConfig config =
                            DefaultEmojiCompatConfig.create(compat.context);
                    // A null config is turned into an exception so the catch below reports it the
                    // same way as any other failure.
                    if (config == null) {
                        throw new RuntimeException("EmojiCompat font provider not available on this device.");
                    }
                    Object obj = config.metadataLoader;
                    FontRequestMetadataLoader im = (FontRequestMetadataLoader) config.metadataLoader;
                    // The loader's executor is replaced under the loader's own lock before load is
                    // called, and the same executor is also handed to the callback.
                    synchronized (im.lock) {
                        im.executor = put;
                    }
                    ((MetadataRepoLoader) obj).load(new ExecutorShutdownCallback(task, put));
                } catch (Throwable t) {
                    // On any failure, including a null config, the error goes to the ErrorLogger
                    // and the executor passed in is shut down.
                    task.onFailed(t);
                    put.shutdown();
                }
                break;

            case 3:
                SpecialEffectsController state = (SpecialEffectsController) owner;
                View view = (View) input;
                SpecialEffectsInfo info = (AnimationInfo) data;

                // Ends the container's transition for the view before marking the effect complete,
                // the same order TaskCallback.onCancel uses.
                state.container.endViewTransition(view);
                info.completeSpecialEffect();
                break;

            case 4:
                EventScheduler scheduler = (EventScheduler) owner;
                TransportTarget transportTarget = (TransportTarget) input;
                String backendName = transportTarget.backendName;
                TransportEvent event = (TransportEvent) data;
                // getClass on a null scheduler throws NullPointerException here, outside the try,
                // so that error is not caught and logged.
                scheduler.getClass();
                Logger logger = EventScheduler.LOGGER;
                try {
                    // Backends are looked up by the target's name; a missing one is only logged as
                    // a warning and the event goes no further.
                    EventBackend backend = scheduler.backendRegistry.get(backendName);
                    if (backend == null) {
                        String format =
                                String.format("Transport backend '%s' is not registered", backendName);
                        logger.warning(format);
                        new IllegalArgumentException(format);
                    } else {
                        // The backend decorates the event, then a kind 0 PendingTask handles it
                        // inside the guard's critical section; any exception on this path is
                        // logged with its message and not rethrown.
                        TransportEvent decorated = ((DecoratingBackend) backend).decorate(event);
                        scheduler.guard.runCriticalSection(new PendingTask(scheduler, transportTarget, decorated, 0));
                    }
                } catch (Exception e) {
                    logger.warning("Error scheduling event " + e.getMessage());
                }
                break;

            case 5:
                AtomicBoolean atomicBoolean = (AtomicBoolean) owner;
                ResultCompleter completer = (ResultCompleter) input;
                VoidTask voidTask = (VoidTask) data;
                // When the flag is already true, the task returns without setting the completer.
                if (atomicBoolean.get()) return;
                try {
                    voidTask.invoke();
                    // A VoidTask has no result, so success completes with null; any Throwable
                    // becomes the completer's exception instead.
                    completer.set(null);
                } catch (Throwable e) {
                    completer.setException(e);
                }
                break;

            case 6:
                AtomicBoolean atomicBoolean2 = (AtomicBoolean) owner;
                ResultCompleter completer2 = (ResultCompleter) input;
                Producer producer = (Producer) data;

                if (atomicBoolean2.get()) return;
                try {
                    // Same as case 5, except that the producer's return value becomes the result.
                    completer2.set(producer.invoke());
                } catch (Throwable t) {
                    completer2.setException(t);
                }
                break;

            case 7:
                FirebaseMessagingService service = (FirebaseMessagingService) owner;
                Intent intent = (Intent) input;
                CompletionSource source = (CompletionSource) data;

                // The finally block gives the completion source a null result even when
                // handleIntent throws; that exception still propagates afterwards.
                try {
                    service.handleIntent(intent);
                } finally {
                    source.setResult(null);
                }
                break;

            case 8:
                // Defaults to true, so an interrupted wait or a failed future is reported as
                // needing a reschedule.
                boolean needsReschedule = true;
                WorkProcessor workProcessor = (WorkProcessor) owner;
                CompleterFuture future = (CompleterFuture) input;
                WorkerRunner wrapper = (WorkerRunner) data;

                workProcessor.getClass();
                try {
                    // Case 9 registers this task as a listener on the future, so when it runs the
                    // future has already completed and get returns without waiting.
                    needsReschedule = (Boolean) future.delegate.get();
                } catch (InterruptedException | ExecutionException exception) {
                    // keep the default of rescheduling
                }

                synchronized (workProcessor.lock) {
                    WorkGenerationId generationalId = IdMapper.generationIdOf(wrapper.workSpec);
                    final String workSpecId = generationalId.workSpecId;
                    WorkerRunner stored = workProcessor.findRunner(workSpecId);
                    // The runner is removed only if the one stored for this id is this exact
                    // object, so a newer runner registered for the same id in the meantime stays
                    // in place.
                    if (stored == wrapper) {
                        workProcessor.removeRunner(workSpecId);
                    }
                    WorkLogger.get().debug(WorkProcessor.TAG,
                            WorkProcessor.class.getSimpleName() + " " + workSpecId + " executed; reschedule = " + needsReschedule);
                    // Each listener is called while the processor's lock is held, with the
                    // generation id and the reschedule flag.
                    ArrayList listeners = workProcessor.listeners;
                    int size = listeners.size();
                    for (int i = 0; i < size; i++) {
                        WorkListener listener = (WorkListener) listeners.get(i);
                        listener.onExecuted(generationalId, needsReschedule);
                    }
                }
                break;

            case 9:
                ProcessorHolder holder = (ProcessorHolder) owner;
                WorkToken token = (WorkToken) input;

                WorkProcessor processor = (WorkProcessor) holder.target;
                processor.getClass();
                final WorkGenerationId id = token.id;
                final String workSpecId = id.workSpecId;
                final ArrayList tokens = new ArrayList<>();
                // The spec is read inside a database transaction. SpecLookup also receives the
                // tokens list, which later becomes the builder's tags.
                WorkSpecInfo workSpec = (WorkSpecInfo) processor.database.runInTransaction(new SpecLookup(processor, tokens, workSpecId, 0));
                // A missing spec posts DeferredTask 11 for this id on the main thread executor and
                // starts nothing.
                if (workSpec == null) {
                    WorkLogger.get().warning(WorkProcessor.TAG, "Didn't find WorkSpec for id " + id);
                    ((MainExecutor) processor.taskExecutor.mainThreadExecutor).execute(new DeferredTask(11, processor, id));
                    return;
                }

                synchronized (processor.lock) {
                    boolean processed;
                    // Java monitors are reentrant, so taking the same lock again inside the outer
                    // block does not block.
                    synchronized (processor.lock) {
                        processed = processor.findRunner(workSpecId) != null;
                    }
                    if (processed) {
                        // Already being processed.
                        Set tokenSet = (Set) processor.workTokens.get(workSpecId);
                        // Only the first token's generation is compared. A set is created with a
                        // token that matches the spec's generation, and later tokens are added
                        // only when they match, so one set holds a single generation.
                        WorkToken existing = (WorkToken) tokenSet.iterator().next();
                        // Example: while generation 2 runs, another generation 2 token joins the
                        // set, but a generation 3 token posts DeferredTask 11 and is not started.
                        if (existing.id.generation == id.generation) {
                            // same generation already enqueued: add the token
                            tokenSet.add(token);
                            WorkLogger.get().debug(WorkProcessor.TAG,
                                    "Work " + id + " is already enqueued for processing");
                        } else {
                            ((MainExecutor) processor.taskExecutor.mainThreadExecutor).execute(new DeferredTask(11, processor, id));
                        }
                        return;
                    }
                    // A token whose generation differs from the stored spec, e.g. token 2 against
                    // spec 3, is not run and gets DeferredTask 11 instead.
                    if (workSpec.generation != id.generation) {
                        // do not process.
                        ((MainExecutor) processor.taskExecutor.mainThreadExecutor).execute(new DeferredTask(11, processor, id));
                        return;
                    }

                    Context context = processor.context;
                    WorkConfiguration configuration = processor.configuration;
                    WorkTaskExecutor taskExecutor = processor.taskExecutor;
                    WorkDatabase database = processor.database;
                    context.getClass();
                    processor.getClass();
                    // The runner is built from the processor's configuration, executor and
                    // database, plus the spec and tags that were looked up; the application
                    // context is used rather than the processor's own context.
                    WorkerRunnerBuilder builder = new WorkerRunnerBuilder(0);
                    builder.configuration = configuration;
                    builder.taskExecutor = taskExecutor;
                    builder.processor = processor;
                    builder.database = database;
                    builder.workSpec = workSpec;
                    builder.tags = tokens;
                    Context applicationContext = context.getApplicationContext();
                    applicationContext.getClass();
                    builder.appContext = applicationContext;
                    new WorkerExtras();
                    WorkerRunner worker = new WorkerRunner(builder);
                    Dispatcher dispatcher = (Dispatcher) worker.taskExecutor.taskDispatcher;
                    JobHandle job = new JobHandle(null);
                    dispatcher.getClass();
                    // The context combines the runner's task dispatcher with a new job. A kind 4
                    // PendingTask receives this context, the default start mode and the coroutine,
                    // and getFuture turns it into the work's future.
                    ExecutionContext coroutineContext = Contexts.plus(dispatcher, job);
                    WorkerCoroutine coroutine = new WorkerCoroutine(worker, null, 1);
                    StartMode startMode = StartMode.DEFAULT;
                    coroutineContext.getClass();
                    CompleterFuture workFuture = CallbackToFutureAdapter.getFuture(new PendingTask(coroutineContext, startMode, coroutine, 4));
                    // A kind 8 task listens on the future through the main thread executor, so
                    // completion is handled there and removes this runner.
                    BackgroundTask onDone = new BackgroundTask(processor, workFuture, worker, 8);
                    MainExecutor mainExecutor = (MainExecutor) processor.taskExecutor.mainThreadExecutor;
                    workFuture.delegate.addListener(onDone, mainExecutor);
                    // Registering the runner and a new token set while holding the lock makes
                    // later calls for the same id take the already-processed branch above.
                    processor.runningWorkers.put(workSpecId, worker);
                    HashSet set = new HashSet<>();
                    set.add(token);
                    processor.workTokens.put(workSpecId, set);
                }
                WorkLogger.get().debug(WorkProcessor.TAG, WorkProcessor.class.getSimpleName() + ": processing " + id);
                break;

            default:
                final java.io.File file = (java.io.File) owner;
                final WriteCallback onSuccess = (WriteCallback) input;
                final String text = (String) data;

                // Every outcome is posted through a Handler on the main looper, so the callback
                // runs on the main thread whichever branch is taken.
                final Handler handler = new Handler(Looper.getMainLooper());
                if (!file.exists()) {
                    try {
                        // The boolean result of createNewFile is ignored; the exists and canWrite
                        // check below catches a file that still cannot be used.
                        file.createNewFile();
                    } catch (IOException e) {
                        // A failed creation reports through WriteErrorNotifier variant 0 and skips
                        // the write.
                        handler.post(new WriteErrorNotifier(onSuccess, e, 0));
                        return;
                    }
                }
                if (!file.exists() || !file.canWrite()) {
                    // A missing or read-only file reports WriteResultNotifier variant 1, with no
                    // exception.
                    handler.post(new WriteResultNotifier(onSuccess, 1));
                    return;
                }
                // Opening with append set to false replaces any existing contents. The text is
                // encoded as UTF-8, and both streams close when the try block ends.
                try (FileOutputStream fos = new FileOutputStream(file, false);
                     BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(fos, StandardCharsets.UTF_8))) {
                    writer.write(text);
                    writer.flush();
                    Looper mainLooper = Looper.getMainLooper();
                    // Success is posted only after flush, as WriteResultNotifier variant 0.
                    new Handler(mainLooper).post(new WriteResultNotifier(onSuccess, 0));
                } catch (IOException ex) {
                    Log.e("School Parent App", "onSuccess: ", ex);
                    Looper mainLooper = Looper.getMainLooper();
                    // Write errors are logged and posted as WriteErrorNotifier variant 1, distinct
                    // from variant 0 for a failed creation.
                    new Handler(mainLooper).post(new WriteErrorNotifier(onSuccess, ex, 1));
                }
                break;

        }
    }
}
