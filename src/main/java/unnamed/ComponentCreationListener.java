package unnamed;

import com.telvetor.zdrive.FileListActivity;
import com.telvetor.zdrive.db.model.Component;

import java.text.SimpleDateFormat;

/**
 * Keeps the local database in step with uploads. When a file finishes uploading into the shown
 * folder, it inserts a matching record and reloads the list.
 */
public class ComponentCreationListener implements TransferStateListener {
    final FileListActivity activity;

    public ComponentCreationListener(FileListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemStateChanged(UploadItem uploadItem, boolean isQueueFinished) {
        // The queue-finished signal wins; the item passed with it is not recorded.
        if (isQueueFinished) {
            this.activity.onAllUploadsFinished();
            return;
        }
        // state 3: the item finished uploading into the folder currently shown
        if (FileListActivity.getCurrentComponent(this.activity) != null && uploadItem.getStatus() == 3) {
            if (uploadItem.getUploadLink().startsWith(FileListActivity.getCurrentComponent(this.activity).getWebDAVPath())) {
                // Uses the same text form that ComponentTypeNameComparator compares as a string.
                // That form sorts by time.
                String timeStamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Long.valueOf(System.currentTimeMillis()));

                Component component = new Component();
                component.setComponentName(uploadItem.getFileName());
                component.setDeviceID(FileListActivity.getCurrentComponent(this.activity).getDeviceID());
                component.setFolder(false);
                component.setSharePoint(false);
                component.setUpdated(false);
                component.setLastUpdatedTime(timeStamp);
                component.setMimeType(MimeUtils.getMimeType(uploadItem.getLocalFilePath()));
                component.setParentID(FileListActivity.getCurrentComponent(this.activity).getId());
                // The two strings are joined directly, so the current folder's pathOnNAS must
                // already end with a separator.
                component.setPathOnNAS(FileListActivity.getCurrentComponent(this.activity).getPathOnNAS() + uploadItem.getFileName());
                component.setWebDAVPath(uploadItem.getUploadLink());
                component.setPermission("RW");
                component.setSharePointID(-1L);
                component.setSize(FileListActivity.passwordEntropy(uploadItem.getLocalFilePath()));

                FileListActivity.getDbHelper(this.activity).insertComponent(component);
                // The reload is posted with runOnUiThread rather than started here.
                this.activity.runOnUiThread(new ComponentCreatedRefresher(this));
            }
        }
    }

    @Override
    public void onPathResolved(String path) {
        // Starts the sync service once the path is resolved.
        FileListActivity.getSyncService(this.activity).start();
    }
}
