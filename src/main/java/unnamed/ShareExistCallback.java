/*
 * Receives the result of the share existence check from checkSharePoint. If the share exists the
 * chain goes on to checkShareFolder. If it is missing, share creation starts through
 * prepareSharePointInfo. A failed request stops the upload with -3.
 */
package unnamed;

class ShareExistCallback implements RequestCallback {
    private final NasUploadManager manager;

    ShareExistCallback(NasUploadManager manager) {
        this.manager = manager;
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
        // Both the cast and the unboxing need the result to be a non-null Boolean.
        final boolean exist = (Boolean) result;
        LogUtil.logDebug(manager.destination.year + " is " + (exist ? "exist" : "not exist."));
        if (exist) {
            manager.checkShareFolder();
        } else {
            LogUtil.logDebug(manager.destination.year + " share point creating");
            manager.prepareSharePointInfo();
        }
    }
}
