/*
 * Process-wide singleton that creates jobs through JobFactory and starts each on its own thread,
 * keeping the running job of each TransferMode in a map. Every enqueue method checks that its mode
 * is free, takes an id from one shared counter, wraps the caller's listener together with this
 * executor and the mode, records the job and hands it to a starter runnable on a new thread.
 * Cancelling finds the job by id, removes it from the map and runs a cancel runnable on another
 * thread. The public methods hold the instance lock while touching the map and counter.
 */
package unnamed;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Allows one running job per TransferMode. A busy type rejects new work instead of queueing it.
 */
public class TaskExecutor {

    private static TaskExecutor instance;

    final Context context;

    private final EventBus scheduler = EventBus.getDefault();

    /**
     * Shared by all modes, so ids are unique across modes; the first id is 1, and 0 is never
     * handed out.
     */
    private long idCounter = 0;

    /**
     * At most one entry per mode; a mode is free again only once its entry is removed.
     */
    private final HashMap<TransferMode, BaseJob> runningJobs = new HashMap<>();

    private TaskExecutor(Context context) {
        // Keeps the application context so the singleton does not retain an activity.
        this.context = context.getApplicationContext();
    }

    private synchronized long nextId() {
        return ++idCounter;
    }

    public static TaskExecutor getInstance(Context context) {
        // Only the first caller's context is used; later calls get the existing instance whatever
        // context they pass.
        synchronized (TaskExecutor.class) {
            if (null == instance) {
                instance = new TaskExecutor(context);
            }
        }

        return instance;
    }

    /**
     * Example: with an INSTANT_UPLOAD job in the map, a second enqueueInstantUpload throws here,
     * while enqueueManualDownload still succeeds.
     */
    private void checkNotBusy(TransferMode type) throws JobQueueException {
        if (runningJobs.containsKey(type)) {
            throw new JobQueueException(type.label + " queue has job executing, please enqueue later.");
        }
    }

    final BaseJob removeJob(TransferMode type) {
        return runningJobs.remove(type);
    }

    final void clearAll() {
        // Only posts a ClearAllEvent on the default EventBus; the map is not touched here.
        scheduler.post(new ClearAllEvent());
    }

    public synchronized long enqueue(TransferArgs request, RequestCallback listener) throws JobQueueException {
        // This general entry point always uses the UI mode, whatever the request type.
        TransferMode type = TransferMode.UI;
        checkNotBusy(type);

        long id = nextId();
        BaseJob job = JobFactory.create(id, request, new ForwardingTransferListener(this, type, listener));
        // The job is recorded before its thread starts, so the mode counts as busy even if that
        // thread has not run yet.
        runningJobs.put(type, job);

        new Thread(new UploadTaskStarterA(this, job)).start();

        return id;
    }

    public synchronized void cancel(long... ids) {
        for (long id : ids) {
            // Unknown ids are ignored, and each call's boolean result is discarded.
            cancel(id);
        }
    }

    public synchronized boolean cancel(long id) {
        for (Map.Entry<TransferMode, BaseJob> entry : runningJobs.entrySet()) {
            TransferMode type = entry.getKey();
            BaseJob job = entry.getValue();
            if (job.id == id) {
                // Cancellation runs off the caller's thread, and the job leaves the map on the
                // next line without waiting for the cancel runnable, so the mode is free at once.
                new Thread(new TaskCancelRunnable(this, job)).start();
                removeJob(type);
                // Returning straight after the removal ends the iteration, so changing the map
                // mid-loop does not raise ConcurrentModificationException.
                return true;
            }
        }

        // False when no running job has that id, for example after it was already cancelled.
        return false;
    }

    /**
     * Same steps as enqueue, but for the MANUAL_UPLOAD mode with its own listener wrapper and
     * starter.
     */
    public synchronized long enqueueManualUpload(TransferArgs request, RequestCallback listener) throws JobQueueException {
        TransferMode type = TransferMode.MANUAL_UPLOAD;
        checkNotBusy(type);

        long id = nextId();
        BaseJob job = JobFactory.create(id, request, new ForwardingTransferListenerB(this, type, listener));
        runningJobs.put(type, job);

        new Thread(new UploadTaskStarterB(this, job)).start();

        return id;
    }

    /**
     * Same steps as enqueue, but for the MANUAL_DOWNLOAD mode with its own listener wrapper and
     * starter.
     */
    public synchronized long enqueueManualDownload(TransferArgs request, RequestCallback listener) throws JobQueueException {
        TransferMode type = TransferMode.MANUAL_DOWNLOAD;
        checkNotBusy(type);

        long id = nextId();
        BaseJob job = JobFactory.create(id, request, new ForwardingTransferListenerC(this, type, listener));
        runningJobs.put(type, job);

        new Thread(new UploadTaskStarterC(this, job)).start();

        return id;
    }

    /**
     * Same steps as enqueue, but for the INSTANT_UPLOAD mode with its own listener wrapper and
     * starter.
     */
    public synchronized long enqueueInstantUpload(TransferArgs request, RequestCallback listener) throws JobQueueException {
        TransferMode type = TransferMode.INSTANT_UPLOAD;
        checkNotBusy(type);

        long id = nextId();
        BaseJob job = JobFactory.create(id, request, new ForwardingTransferListenerD(this, type, listener));
        runningJobs.put(type, job);

        new Thread(new UploadTaskStarterD(this, job)).start();

        return id;
    }

}
