/*
 * Restarts the upload after each scan progress report, but only when a device folder name is saved
 * and a destination is set. upload returns early when the state is already 2.
 */
package unnamed;

class RescanListener implements ScanListener {
    private final NasUploadManager manager;

    RescanListener(NasUploadManager manager) {
        this.manager = manager;
    }

    @Override
    public void onScanProgress(long count) {
        final String folderName = MiscPreferences
                .getInstantUploadDeviceName(manager.appContext);
        // A null name means no device folder has been set up yet, so scanning alone does not start
        // a run.
        if (null == folderName) {
            return;
        }
        try {
            if (null != manager.destination) {
                manager.upload(manager.destination);
            }
        } catch (Exception e) {
            // Exceptions from upload, including the ones it rethrows after onError, are only
            // printed here.
            e.printStackTrace();
        }
    }

}
