/*
 * Transfer-state listener for the upload list activity. A resolved path is opened on a new thread,
 * and a null path restarts the upload manager's transfer.
 */
package unnamed;

import com.telvetor.zdrive.upload.UploadListActivity;

public class UploadListListener implements TransferStateListener {

  final UploadListActivity activity;

  public UploadListListener(UploadListActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onItemStateChanged(UploadItem item, boolean isLocalStateChanged) {
    if (isLocalStateChanged) {
      UploadListActivity.refreshUploads(activity);
    } else {
      // Changes that are not local post the refresh to the UI thread; local ones refresh directly.
      activity.runOnUiThread(new RefreshListRunnable(this));
    }
  }

  @Override
  public void onPathResolved(String path) {
    if (path != null) {
      Thread task = new Thread(new FileOpenTask(activity, path));
      task.start();
    } else {
      UploadListActivity.getUploadManager(activity).startTransfer();
    }
  }
}
