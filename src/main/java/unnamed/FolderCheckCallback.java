/*
 * Searches the listing of the share root for the share subfolder path. A match that is a folder
 * leads on to checkPhoneFolder. A match that is not a folder stops the upload with -1 and a
 * NotFolderException. No match calls createShareFolder, and a failed listing stops with -3.
 */
package unnamed;

import java.util.List;

class FolderCheckCallback implements RequestCallback {
    final String folderPath;
    private final NasUploadManager manager;

    FolderCheckCallback(NasUploadManager manager, String folderPath) {
        this.manager = manager;
        this.folderPath = folderPath;
    }

    @Override
    public void onProgress(long id, long progress, long total) {
    }

    @Override
    public void onFailure(long id, Exception e) {
        manager.onError(-3, e);
    }

    @Override
    public void onSuccess(long id, Object result) {
        if (!(result instanceof List)) {
            return;
        }

        // Entries that are not ComponentResponse are skipped. The first entry whose path matches
        // decides the outcome, so later entries are never looked at.
        for (Object entry : (List<?>) result) {
            if (!(entry instanceof ComponentResponse)) {
                continue;
            }
            final ComponentResponse item = (ComponentResponse) entry;
            // The comparison is exact string equality, including the trailing slash that
            // getSharePointPath adds.
            if (item.getPath().equals(folderPath)) {
                if (item.isFolder()) {
                    manager.checkPhoneFolder();
                    return;
                }
                manager.onError(-1,
                        new NotFolderException(folderPath + " exists, but is not a folder."));
                return;
            }
        }
        manager.createShareFolder();
    }
}
