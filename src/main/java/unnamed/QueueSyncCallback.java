/*
 * Handles the remote listing that fetches a task's size before its download: success stores the
 * size and starts the transfer, while failure reports the error and stops the task.
 */
package unnamed;

import java.util.List;

class QueueSyncCallback implements RequestCallback {
    final QueueSyncTask syncTask;

    QueueSyncCallback(QueueSyncTask syncTask) {
        this.syncTask = syncTask;
    }

    @Override
    public void onProgress(long requestId, long transferred, long total) {
    }

    @Override
    public void onFailure(long requestId, Exception exception) {
        // A failed size lookup stops the task (status 2), so the queue moves on.
        if (syncTask.manager.listener != null) {
            syncTask.manager.listener.onError(exception);
        }
        syncTask.manager.stopCurrentTask(false);
    }

    @Override
    public void onSuccess(long requestId, Object result) {
        if (result instanceof List) {
            List resultList = (List) result;
            // Each ComponentResponse in the list overwrites the size, so with several entries the
            // last one counts.
            for (Object item : resultList) {
                if (item instanceof ComponentResponse) {
                    long size = ((ComponentResponse) item).getSize();
                    syncTask.task.setFileSizeInBytes(size);
                }
            }
            // If the result is not a List, neither startTask nor stopCurrentTask runs.
            syncTask.manager.startTask(syncTask.task);
        }
    }
}
