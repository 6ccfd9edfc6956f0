/*
 * Runs stored uploads one at a time. startNext takes the next waiting item, marks it running
 * (status 0), and either asks the listener to resolve its device or starts it directly.
 * startTransfer runs TransferStartTask on a new thread, which calls sendToDestination to list the
 * target folder. UploadCompletionCallback then picks a file name and calls uploadFile, whose
 * TransferProgressCallback ends in succeedCurrent or handleFailure. Each ending path clears
 * current and busy and calls startNext again, so the queue drains itself. Status values here are 0
 * running, 1 waiting, 2 stopped and 3 done.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.util.ArrayList;

/**
 * Manages the upload queue and hands each upload to the transfer service.
 */
public class TransferQueueManager {

    /**
     * Lazily created singleton; volatile so the double-checked locking in getInstance sees a fully
     * built instance.
     */
    private static volatile TransferQueueManager instance;

    /**
     * The screen observing the queue, possibly null; each call through it in the shown code checks
     * for null first.
     */
    TransferStateListener listener;

    /**
     * Static and initially true. Until setBlocked(false) is called, isReady is false, and
     * startNext goes straight to startTransfer without asking the listener.
     */
    private static boolean blocked = true;
    final LocalDatabase store;
    private final UserSession accountProvider;
    private final TaskExecutor transferService;
    /**
     * Id that enqueueManualUpload returns for the file upload step; cancel and cancelItem pass it
     * to the transfer service.
     */
    private long currentTaskId;
    /**
     * True from startTransfer until the current item ends. It stops a second transfer from
     * starting for the same item and makes startNext wait.
     */
    private boolean busy = false;
    /**
     * True only while restoreQueue runs, so the startNext calls made by its cancel calls return at
     * once.
     */
    private boolean syncing = false;

    /**
     * The item being uploaded, or null when idle; startNext picks a new one only when this is
     * null.
     */
    UploadItem current = null;


    private TransferQueueManager(Context context) {
        store = LocalDatabase.getInstance(context);
        accountProvider = UserSession.getInstance(context);
        busy = false;
        current = null;
        transferService = TaskExecutor.getInstance(context);
    }

    /**
     * The first null test skips the lock once the instance exists. Only the application context is
     * passed in, so the singleton holds no activity.
     */
    public static TransferQueueManager getInstance(Context context) {
        if (instance == null) {
            synchronized (TransferQueueManager.class) {
                if (instance == null) {
                    instance = new TransferQueueManager(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * Shared failure path for both transfer callbacks and for enqueue errors. A failure reported
     * for an item that was already cancelled or finished is only logged.
     */
    final void handleFailure(UploadItem item, Exception e) {
        e.printStackTrace();
        // The queue advances only when the stored copy of the item is still running (status 0).
        if (item != null) {
            UploadItem taskItem = store.getUploadTaskById(item.getId());
            if (taskItem != null && taskItem.isRunning()){
                completeCurrentAndNotify(false);
            }

        }

    }

    /**
     * First step of a transfer: lists the folder part of uploadPath so a name clash can be avoided
     * later. For "/a/b/c.jpg" the folder is "/a/b/". With no slash, lastIndexOf gives -1 and the
     * folder is the empty string.
     */
    final void sendToDestination(final UploadItem item, final String lanId, final String localPath, final String uploadPath) {
        LogUtil.logDebug("device ID: " + lanId + "destination: " + uploadPath);
        final String destination = uploadPath.substring(0, (uploadPath.lastIndexOf("/") + 1));
        LogUtil.logDebug("folder path: " + destination);
        final WebDavLocation location = new WebDavLocation(lanId, destination);

        ListRequest request = new ListRequest(location);
        try {
            // The callback receives the full uploadPath as its file name, together with the device
            // id and local path, so it can call uploadFile once the listing arrives.
            RequestCallback callback = new UploadCompletionCallback(this, uploadPath, item,
                    lanId, localPath);
            transferService.enqueueManualUpload(request, callback);
        } catch (ZdriveException e) {
            handleFailure(item, e);
        }
    }

    /**
     * The upload succeeded: records the name it got on the NAS, sets status 3 with the time in
     * seconds, then starts the next upload.
     */
    void succeedCurrent(String fileName) {
        // Does nothing when current is already null, for example after cancel cleared it while
        // this upload was finishing.
        if (current != null) {
            current.setFileName(fileName);
            current.setStatus(3);
            // UploadListAdapter.formatDate multiplies this value back by 1000 to show the date.
            current.setLastUpdatedTime(System.currentTimeMillis() / 1000L);
            store.saveUploadTask(current);
            if (listener != null) {
                listener.onItemStateChanged(current, false);
            }

            // Both fields are cleared before startNext, because startNext returns early while
            // current is set or busy is true.
            current = null;
            busy = false;
            startNext();
        }
    }

    /**
     * Second step: uploads the local file to destPath on the device. The name given to the
     * progress callback is the text after the last slash, so "/a/b/c.jpg" gives "c.jpg".
     */
    final void uploadFile(UploadItem item, String lanId, String localPath, String destPath) {
        File file = new File(localPath);
        Uri uri = Uri.fromFile(file);
        LocalUri source = new LocalUri(uri);
        WebDavLocation destination = new WebDavLocation(lanId, destPath);
        UploadArgs args = new UploadArgs(source, destination);
        String fileName = destPath.substring(destPath.lastIndexOf("/") + 1);
        try {
            RequestCallback callback = new TransferProgressCallback(this, fileName, item);
            // Kept so that cancel and cancelItem can stop this upload through the transfer
            // service.
            currentTaskId = transferService.enqueueManualUpload(args, callback);

        } catch (ZdriveException e) {
            handleFailure(item, e);
        }

    }

    /**
     * Ends the current item without success (status 2) and moves on. notify reaches the listener
     * as its error flag.
     */
    void completeCurrentAndNotify(boolean notify) {
        if (current != null) {
            finishItem(current);
            if (listener != null) {
                listener.onItemStateChanged(current, notify);
            }

            current = null;
            busy = false;
            startNext();
        }
    }

    /**
     * The listener is asked to resolve the path only when the account is non-null and non-empty, a
     * listener is set and the queue is not blocked.
     */
    private boolean isReady(String xmppLogin) {
        return xmppLogin != null && !xmppLogin.equals("") && listener != null && !blocked;
    }

    private void finishStaleItem(UploadItem item) {
        finishItem(item);
    }

    /**
     * Starts at most one item and returns while syncing, busy or holding a current item. The item
     * is saved as running before either branch, so the progress and failure checks that reread the
     * store see it as running.
     */
    private synchronized void startNext() {
        if (syncing || busy || current != null) {
            return;
        }
        UploadItem item = store.getNextUploadTask();
        if (item != null) {
            item.setStatus(0);
            item.setTransferBytes(0);
            store.saveUploadTask(item);
            current = item;
            String xmppLogin = current.getXmppAccount();
            // When isReady is true, the transfer waits for the screen; something must call
            // startTransfer later, as FileOpenCallback does after a successful connection.
            // Otherwise the transfer starts at once.
            if (isReady(xmppLogin)) {
                listener.onPathResolved(xmppLogin);
            } else {
                startTransfer();
            }

            if (listener != null) {
                listener.onItemStateChanged(current, false);
            }

        }
    }

    /**
     * Marks an item stopped: status 2, the time in seconds and progress reset to zero. A null item
     * is ignored.
     */
    private void finishItem(UploadItem item) {
        if (item != null) {
            item.setStatus(2);
            item.setLastUpdatedTime(System.currentTimeMillis() / 1000L);
            item.setTransferBytes(0);
            store.saveUploadTask(item);
        }
    }

    public void startTransfer() {
        if (current != null && !busy) {
            // busy is set before the thread starts, so a repeated call for the same item does not
            // launch a second TransferStartTask.
            busy = true;
            TransferStartTask task = new TransferStartTask(this, current);
            new Thread(task).start();
        }
    }

    /**
     * Queued (1) and running (0) items are cancelled. The transfer is cancelled, and current
     * cleared, only if it is this item.
     */
    public void cancel(long id) {
        UploadItem item = store.getUploadTaskById(id);
        // Items in any other status, or missing from the store, are left as they are, and the
        // queue is not touched.
        if (item != null && (item.isWaiting() || item.isRunning())) {
            // The stored status 2 also makes handleFailure ignore a late failure callback for this
            // item.
            finishItem(item);
            if (current != null && id == current.getId()) {
                current = null;
                busy = false;
                transferService.cancel(this.currentTaskId);
            }

            startNext();
        }
    }

    public void setListener(TransferStateListener listener) {
        this.listener = listener;
    }

    /** Clears the listener only while it is still the given one; a screen that set its own since keeps it. */
    public void clearListener(TransferStateListener listener) {
        if (this.listener == listener) {
            this.listener = null;
        }
    }

    /**
     * Writes a static flag, so the setting applies to the one shared instance.
     */
    public void setBlocked(boolean blocked) {
        TransferQueueManager.blocked = blocked;
    }

    /**
     * Saves the item and starts it if the queue is idle. A store id of -1 means the save failed,
     * and false is returned without touching the queue.
     */
    public boolean enqueue(UploadItem item) {
        boolean enqueued = false;
        long id = store.saveUploadTask(item);
        if (-1L != id) {
            enqueued = true;
            startNext();
        }

        return enqueued;
    }

    public void completeCurrent() {
        completeCurrentAndNotify(false);
    }

    /**
     * Only items in status 2 are put back as waiting (status 1), with progress reset; items in
     * other statuses are ignored.
     */
    public void requeue(UploadItem entity) {
        if (entity != null) {
            if (entity.getStatus() == 2) {
                entity.setStatus(1);
                entity.setLastUpdatedTime(System.currentTimeMillis() / 1000L);
                entity.setTransferBytes(0);
                store.saveUploadTask(entity);
                startNext();
            }
        }
    }

    public void resume() {

        startNext();
    }


    /**
     * Cancels the transfer first when this is the current item, then deletes the record. Unlike
     * cancel, it acts whatever the item's status.
     */
    public void cancelItem(UploadItem item) {

        if (item != null) {
            if (current != null && item.getId() == current.getId()) {
                transferService.cancel(this.currentTaskId);
                current = null;
                busy = false;
            }

            this.store.deleteUploadTask(item);
            startNext();
        }
    }

    /**
     * Runs for the signed-in user; a null user info does nothing. Waiting items are cancelled, and
     * running ones are marked stopped through finishStaleItem, which unlike cancel leaves current
     * and the transfer service alone. syncing keeps cancel's startNext calls from starting an
     * upload during the loop.
     */
    public void restoreQueue() {

        UserInfo userInfo = accountProvider.getUserInfo();
        if (userInfo != null) {
            ArrayList<UploadItem> items = store.getUploadTasksByUser(userInfo.getNickname());
            syncing = true;
            for (UploadItem item : items) {
                if (item.isWaiting()) {
                    cancel(item.getId());
                } else if (item.isRunning()) {
                    finishStaleItem(item);
                }
            }

            syncing = false;
        }
    }


}
