/*
 * Handles the device folder request that createPhoneFolder sends. On success the new name becomes
 * the last segment of destination and is saved as the instant-upload device name, which makes
 * checkPhoneFolder reuse it on later runs; then the queue starts. A failure stops the upload, with
 * 405 as -1 and everything else as -3.
 */
package unnamed;

import org.apache.http.client.HttpResponseException;

class PhoneFolderCallback implements RequestCallback {
    final String folderName;
    private final NasUploadManager manager;

    PhoneFolderCallback(NasUploadManager manager, String folderName) {
        this.manager = manager;
        this.folderName = folderName;
    }

    @Override
    public void onProgress(long id, long progress, long total) {

    }

    @Override
    public void onFailure(long id, Exception e) {
        if (e instanceof HttpResponseException) {
            int errorCode = ((HttpResponseException) e).getStatusCode();
            if (405 == errorCode) {
                manager.onError(-1, e);
            } else {
                manager.onError(-3, e);
            }
        } else {
            manager.onError(-3, e);
        }
    }

    @Override
    public void onSuccess(long id, Object result) {
        // destination is replaced with a new object that keeps serverUrl, year and month and takes
        // folderName as fileName.
        manager.destination = new WebDavFileLocation(
                manager.destination.serverUrl, manager.destination.year, manager.destination.month,
                folderName);
        MiscPreferences.setInstantUploadDeviceName(manager.appContext,
                folderName);
        manager.processNextQueue();
    }
}
