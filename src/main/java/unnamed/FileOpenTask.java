package unnamed;

import com.telvetor.zdrive.R;

import com.telvetor.zdrive.upload.UploadListActivity;

/**
 * Resolves the path of an upload and connects to its device.
 */
public class FileOpenTask implements Runnable {
    final UploadListActivity activity;


    String path = null;

    public FileOpenTask(UploadListActivity activity, String path) {
        this.activity = activity;
        this.path = path;
    }


    @Override
    public void run() {
        try {
            // Without a session token the current upload is finished and the list reloaded, with
            // no connection attempt.
            String token = UploadListActivity.getDataManager(activity).fetchUserIdIfNeeded();
            if (token == null) {
                UploadListActivity.getUploadManager(activity).completeCurrent();
                UploadListActivity.reloadUploads(activity);
            } else {
                String transformedPath = UploadListActivity.getFileManager(activity).getDeviceIdByXmppAccount(path);
                // If the resolved path is empty, no connection is attempted and the current upload
                // is finished, as without a token.
                if (!StringUtils.isEmpty(transformedPath)) {
                    // callback will start the transfer
                    ConnectionManager.getInstance(activity).connect(transformedPath, new FileOpenCallback(this));
                } else {
                    UploadListActivity.getUploadManager(activity).completeCurrent();
                    UploadListActivity.reloadUploads(activity);
                }
            }
        } catch (Exception e) {
            // Any failure is shown to the user and ends the current upload so the queue can move
            // on.
            e.printStackTrace();
            UploadListActivity.notifyUser(activity, activity.getResources().getString(R.string.upload_queue), e.getMessage(), -1);
            UploadListActivity.getUploadManager(activity).completeCurrent();
        }
    }
}
