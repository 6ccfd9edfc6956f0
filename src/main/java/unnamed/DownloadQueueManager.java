/*
 * Runs a per-process queue of file downloads, stored as rows in the local database, one task at a
 * time. startNextTask fetches the next row, marks it status 0 and makes it current;
 * startCurrentTask then either looks up the remote size through QueueSyncTask or goes straight to
 * startTask, which checks free storage and runs a FileDownloadTask on a new thread. Those tasks'
 * callbacks end the task through completeCurrentTask (status 3) or stopCurrentTask (status 2),
 * each of which frees the queue and calls startNextTask again. requeueTask puts a stopped task
 * back to status 1.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.util.LongSparseArray;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

/**
 * Handles the download queue for sequential file downloads with progress callbacks.
 */
public class DownloadQueueManager {
    /**
     * Volatile so the double-checked locking in getInstance sees a fully built instance.
     */
    private static volatile DownloadQueueManager instance;

    /**
     * Set while a size lookup or transfer for currentTask is in flight; together with currentTask
     * it keeps startNextTask from picking a second task.
     */
    private boolean downloading;
    /**
     * True only while recoverTasks walks the stored rows, so the startNextTask calls inside
     * cancelTask return at once.
     */
    private boolean batchRunning;
    private DownloadTask currentTask;
    private int lastProgress;
    private Date lastProgressTime;
    /**
     * Maps task id to its running FileDownloadTask so removeTask and cancelTask can clear its
     * showDialog flag before cancelling.
     */
    private final LongSparseArray<FileDownloadTask> activeTasks;
    final LocalDatabase taskDao;
    final UserSession accountManager;
    final Context appContext;
    DownloadListener listener;
    final TaskExecutor executor;
    /**
     * Request id returned by executor.enqueueManualDownload for the current transfer, used when
     * cancelling it.
     */
    long currentTaskId;

    /**
     * Rows left downloading (status 0) or queued by an earlier process are stopped first, so the
     * list offers them again; startNextTask then finds what was queued since.
     */
    private DownloadQueueManager(Context context) {
        batchRunning = false;
        downloading = false;
        currentTask = null;
        taskDao = LocalDatabase.getInstance(context);
        accountManager = UserSession.getInstance(context);
        downloading = false;
        currentTask = null;
        lastProgress = 0;
        lastProgressTime = new Date();
        activeTasks = new LongSparseArray<>();
        appContext = context;
        executor = TaskExecutor.getInstance(context);
        recoverTasks();
        startNextTask();
    }

    public static DownloadQueueManager getInstance(Context context) {
        if (instance == null) {
            synchronized (DownloadQueueManager.class) {
                if (instance == null) {
                    // The application context is kept so the long-lived singleton does not hold
                    // the caller's own context.
                    instance = new DownloadQueueManager(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public void setListener(DownloadListener listener) {
        this.listener = listener;
        if (currentTask != null) {
            // The stored byte count is fed back so the new listener gets the current percent, but
            // only if it differs from lastProgress.
            updateProgress(currentTask.getTransferBytes());
        }
    }

    public boolean addTask(DownloadTask task) {
        long id = taskDao.saveDownloadTask(task);
        // saveDownloadTask reports failure as -1; only a saved task triggers startNextTask.
        boolean success = -1L != id;
        if (success) {
            startNextTask();
        }
        return success;
    }

    public void stop() {
        stopCurrentTask(false);
    }

    public void requeueTask(DownloadTask task) {
        // Only a stopped task (status 2) is requeued: it returns to status 1 with its byte count
        // reset to 0 and a new timestamp in seconds.
        if (task == null || task.getStatus() != 2) {
            return;
        }

        task.setStatus(1);
        task.setLastUpdatedTime(System.currentTimeMillis() / 1000L);
        task.setTransferBytes(0L);
        taskDao.saveDownloadTask(task);
        startNextTask();
    }

    public void tryStartNext() {
        startNextTask();
    }

    public void removeTask(DownloadTask task) {
        if (task == null) {
            return;
        }
        long taskId = task.getId();
        if (activeTasks.indexOfKey(taskId) >= 0) {
            FileDownloadTask ft = activeTasks.get(taskId);
            // Clearing showDialog first keeps the failure callback raised by the cancel below from
            // reporting an error to the listener.
            ft.showDialog = false;
        }
        if (currentTask != null && taskId == currentTask.getId()) {
            executor.cancel(currentTaskId);
        }

        // When the removed task is the current one, the queue is freed here so startNextTask below
        // can pick another task.
        if (currentTask != null && task.getId() == currentTask.getId()) {
            currentTask = null;
            downloading = false;
        }

        deleteTaskFile(task);
        taskDao.deleteDownloadTask(task);
        startNextTask();
    }

    public void recoverTasks() {
        UserInfo userSession= accountManager.getUserInfo();
        if(userSession!=null) {
            ArrayList<DownloadTask> tasks = taskDao.getDownloadTasksByUser(userSession.getNickname());
            if(tasks!=null) {
                // A running row is cancelled and a waiting row marked stopped, both ending with
                // status 2; batchRunning holds back startNextTask until the loop ends, and the
                // constructor calls it afterwards.
                batchRunning = true;
                for (DownloadTask downloadTask : tasks) {
                    Log.d("aaa", "downloadTask ID: " + downloadTask.getId() + ", FileName: " + downloadTask.getFileName() + ", isDownloading: " + downloadTask.isRunning() + ", isWaiting: " + downloadTask.isWaiting());
                    if (downloadTask.isRunning()) {
                        cancelTask(downloadTask.getId());
                    } else if (downloadTask.isWaiting()) {
                        markTaskStopped(downloadTask);
                    }
                }
                batchRunning = false;
            }
        }
    }


    public void cancelTask(long taskId) {
        DownloadTask task = taskDao.getDownloadTaskById(taskId);
        if (task != null && task.isRunning()) {
            Log.d("abc", "stopDownload");
            if(activeTasks.indexOfKey(taskId)>=0) {
                FileDownloadTask ft = activeTasks.get(taskId);
                ft.showDialog = false;
            }
            executor.cancel(new long[]{currentTaskId});
            if (currentTask != null && taskId == currentTask.getId()) {
                currentTask = null;
                downloading = false;
            }
            deleteTaskFile(task);
            task.setStatus(2);
            task.setLastUpdatedTime(System.currentTimeMillis() / 1000L);
            taskDao.saveDownloadTask(task);
            startNextTask();
        }
    }

    public void startCurrentTask() {
        if (currentTask == null) {
            return;
        } else if (downloading) {
            return;
        }
        downloading = true;
        // With a stored size of 0, QueueSyncTask first fetches the remote listing, whose callback
        // sets the size and calls startTask; any other size goes straight to startTask.
        if (currentTask.getFileSizeInBytes() == 0L) {
            new Thread(new QueueSyncTask(this, currentTask)).start();
        } else {
            startTask(currentTask);
        }
    }

    final void startTask(DownloadTask task) {
        long fileSize = task.getFileSizeInBytes();
        long fileSizeFree = StorageUtils.getAvailableBytes();
        // A negative size skips the space check. Example: 5000 bytes needed with 3000 free sends
        // onInsufficientSpace(5000, 3000) and stops the task with status 2.
        if (0L <= task.getFileSizeInBytes() && fileSize > fileSizeFree) {
            if (listener != null) {
                listener.onInsufficientSpace(fileSize, fileSizeFree);
            }
            stopCurrentTask(false);
        } else {
            FileDownloadTask ft = new FileDownloadTask(this, task);
            activeTasks.put(task.getId(), ft);
            new Thread(ft).start();
        }
    }

    private void startNextTask() {
        if (batchRunning || downloading || currentTask != null) {
            return;
        }
        DownloadTask task = taskDao.getNextDownloadTask();
        if (task != null) {
            lastProgress = 0;
            task.setStatus(0);
            task.setTransferBytes(0L);
            taskDao.saveDownloadTask(task);
            currentTask = task;
            String username = currentTask.getXmppAccount();
            // With a listener set, the task becomes current but is not started here; the listener
            // receives its account and onFinished(false). Without one, the download starts at
            // once.
            if (listener != null) {
                listener.onCompleted(username);
                listener.onFinished(false);
            } else {
                startCurrentTask();
            }
        }
    }

    void completeCurrentTask(String fileName) {
        if (currentTask != null) {
            currentTask.setFileName(fileName);
            currentTask.setStatus(3);
            currentTask.setLastUpdatedTime(System.currentTimeMillis() / 1000L);
            taskDao.saveDownloadTask(currentTask);
            // currentTask and downloading are cleared before startNextTask, since its guard would
            // otherwise keep the next task from starting.
            currentTask = null;
            downloading = false;
            startNextTask();
            if (listener != null) {
                listener.onFinished(false);
            }
        }
    }

    /**
     * relogin is passed on to onFinished; it is true only when QueueSyncTask finds no user id.
     */
    void stopCurrentTask(boolean relogin) {
        if (currentTask != null) {
            currentTask.setStatus(2);
            currentTask.setLastUpdatedTime(System.currentTimeMillis() / 1000L);
            taskDao.saveDownloadTask(currentTask);
            currentTask = null;
            downloading = false;
            startNextTask();
            if (listener != null) {
                listener.onFinished(relogin);
            }
        }
    }

    void updateProgress(long transferBytes) {
        if (currentTask != null) {
            int progress = 0;
            if (currentTask.getFileSizeInBytes() > 0L) {
                // The percent is truncated: 500 of 2000 bytes gives 100*500/2000 = 25, and a size
                // of 0 or less leaves it at 0. Bytes are saved only when a new percent is reported
                // to a listener.
                progress = (int) (100L * transferBytes / currentTask.getFileSizeInBytes());
            }
            if (listener != null && lastProgress != progress) {
                listener.onProgressChanged(progress);
                currentTask.setTransferBytes(transferBytes);
                taskDao.saveDownloadTask(currentTask);
                lastProgress = progress;
            }
        }
    }

    private void markTaskStopped(DownloadTask task) {
        if (task != null) {
            task.setStatus(2);
            task.setLastUpdatedTime(System.currentTimeMillis() / 1000L);
            taskDao.saveDownloadTask(task);
        }
    }

    final boolean isProgressDue() {
        boolean isDue = false;
        Date now = new Date();
        // Returns true at most once per 300 ms: a call 250 ms after the last true returns false,
        // and one 301 ms after returns true and restarts the clock.
        if (300L < now.getTime() - lastProgressTime.getTime()) {
            lastProgressTime = now;
            isDue = true;
        }
        return isDue;
    }

    final void deleteTaskFile(DownloadTask task) {
        String filePath = task.getDownloadFilePath();
        File file = new File(filePath);
        try {
            file.delete();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        // The path is announced to the media scanner whether or not the delete succeeded.
        scanMediaFile(filePath, appContext);
    }

    static void scanMediaFile(String filePath, Context context) {
        Uri uri = Uri.fromFile(new File(filePath));
        // Broadcasts the platform's media-scanner intent with the file's URI so the system rescans
        // that path.
        Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", uri);
        context.sendBroadcast(intent);
    }
}
