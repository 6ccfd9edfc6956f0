/*
 * Decides the next step for one queued item after its device folder has been listed. If the month
 * folder exists, the item goes on to checkRemoteFile; if it is absent, createFolder is called. A
 * failed listing, or an entry with the same path that is not a folder, counts an error and moves
 * on to the next item. When countError throws because the limit is reached, the upload stops.
 */
package unnamed;

import java.util.List;

class FolderExistCallback implements RequestCallback {
    final UploadQueueItem queueItem;
    /**
     * pathToCreate is the month folder path that is compared against the listing. folderName is
     * only used inside the error message.
     */
    final String folderName, pathToCreate;
    private final NasUploadManager manager;

    FolderExistCallback(NasUploadManager manager, String pathToCreate, UploadQueueItem queueItem,
                        String folderName) {
        this.manager = manager;
        this.pathToCreate = pathToCreate;
        this.queueItem = queueItem;
        this.folderName = folderName;
    }

    @Override
    public void onProgress(long id, long progress, long total) {
    }

    @Override
    public void onFailure(long id, Exception e) {
        try {
            manager.countError(queueItem.getId(), e);
            manager.processNextQueue();
        } catch (Exception ex) {
            manager.onError(-3, e);
        }
    }

    @Override
    public void onSuccess(long id, Object result) {
        if (!(result instanceof List)) {
            return;
        }

        for (Object entry : (List<?>) result) {
            if (!(entry instanceof ComponentResponse)) {
                continue;
            }
            final ComponentResponse item = (ComponentResponse) entry;
            if (item.getPath().equals(pathToCreate)) {
                if (item.isFolder()) {
                    manager.checkRemoteFile(queueItem, pathToCreate);
                    return;
                }
                // The entry is recorded as a NotFolderException, which countError maps to the
                // month folder creation failure status.
                try {
                    manager.countError(queueItem.getId(), new NotFolderException(
                      folderName + " exists, but is not a folder."));
                    manager.processNextQueue();
                } catch (UploadException e) {
                    // Once the limit is reached this case stops with -1, whereas a failed listing
                    // stops with -3.
                    manager.onError(-1,
                      new NotFolderException(
                        folderName + " exists, but is not a folder."));
                }
                return;
            }
        }
        // Reached only when no entry's path equals pathToCreate.
        manager.createFolder(queueItem, pathToCreate);
    }

}
