/*
 * Chooses a device folder name when none has been saved yet. It receives the listing of the share
 * subfolder, asks DuplicateNameResolver for a folder name based on that listing and folderPath,
 * and passes the name on to createPhoneFolder. A failed listing or any error while resolving stops
 * the upload with -3.
 */
package unnamed;

import java.util.List;

class PhoneFolderNameCallback implements RequestCallback {
    /**
     * checkPhoneFolder passes the full device folder path as folderPath and the share subfolder
     * path as phoneFolder.
     */
    final String folderPath, phoneFolder;

    private final NasUploadManager manager;

    PhoneFolderNameCallback(NasUploadManager manager, String folderPath,
                            String phoneFolder) {
        this.manager = manager;
        this.folderPath = folderPath;
        this.phoneFolder = phoneFolder;
    }

    @Override
    public void onProgress(long id, long progress, long total) {
    }

    @Override
    public void onFailure(long id, Exception e) {
        LogUtil.logDebug("new upload onFail");
        manager.onError(-3, e);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onSuccess(long id, Object result) {
        LogUtil.logDebug("new upload onSuccess");
        // When the result is not a list, the method returns without calling the manager, and the
        // setup goes no further.
        if (!(result instanceof List)) {
            return;
        }
        List<ComponentResponse> items = (List<ComponentResponse>) result;
        try {
            final String folderName = DuplicateNameResolver.resolveFolderName(items, folderPath);
            LogUtil.logDebug("new upload create phone name folder" + folderName);
            // phoneFolder is the share subfolder path, so the new folder is requested directly
            // under it.
            manager.createPhoneFolder(phoneFolder, folderName);
        } catch (Exception e) {
            e.printStackTrace();
            manager.onError(-3, e);
        }
    }
}
