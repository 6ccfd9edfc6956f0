/*
 * Handles the reply to a folder listing made during an upload. If an entry's path equals
 * folderName and it is a folder, the uploader's destination is rebuilt with the same server URL,
 * year and month and with parentPath, and the next queue item is processed; a matching non-folder
 * reports error -1. With no match, newFolderName is created under parentPath. A failed request
 * reports error -3.
 */
package unnamed;

import java.util.List;

class NasFolderCallback implements RequestCallback {
    final NasUploadManager uploader;
    final String folderName;
    final String parentPath;
    final String newFolderName;

    NasFolderCallback(NasUploadManager uploader, String folderName, String parentPath, String newFolderName) {
        this.uploader = uploader;
        this.folderName = folderName;
        this.parentPath = parentPath;
        this.newFolderName = newFolderName;
    }

    @Override
    public void onProgress(long id, long bytesWritten, long totalSize) {
    }

    @Override
    public void onFailure(long requestId, Exception e) {
        LogUtil.logDebug("continue upload onFail");
        uploader.onError(-3, e);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onSuccess(long requestId, Object result) {
        LogUtil.logDebug("continue upload onSuccess");

        // A non-list result ends the callback without any error or further step, so the upload
        // does not go on from here.
        if (!(result instanceof List)) {
            return;
        }

        List<ComponentResponse> folders = (List<ComponentResponse>) result;
        LogUtil.logDebug("phone name folder: " + folderName);
        LogUtil.logDebug("nas folder path size: " + folders.size());

        // Elements that are not ComponentResponse are skipped, and the path comparison is exact
        // and case-sensitive; only the first matching path is acted on because both branches
        // return.
        for (Object entry : folders) {
            if (entry instanceof ComponentResponse) {
                ComponentResponse response = (ComponentResponse) entry;
                String path = response.getPath();
                LogUtil.logDebug("nas folder path: " + path);

                if (path.equals(folderName)) {
                    LogUtil.logDebug("path equal" + folderName + ":" + path);

                    if (response.isFolder()) {
                        LogUtil.logDebug("is directory");
                        // Update destination
                        uploader.destination = new WebDavFileLocation(
                                uploader.destination.serverUrl,
                                uploader.destination.year,
                                uploader.destination.month,
                                parentPath);
                        uploader.processNextQueue();
                    } else {
                        LogUtil.logDebug("not directory");
                        uploader.onError(-1, new NotFolderException(folderName + " is not a folder."));
                    }
                    return;
                }
            }
        }

        // Folder not found, create new one
        LogUtil.logDebug("not found createPhoneNameFolder");
        uploader.createPhoneFolder(newFolderName, parentPath);
    }
}
