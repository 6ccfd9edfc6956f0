/*
 * Runnable that, when run, refreshes the upload list of the activity held by its owning
 * UploadListListener.
 */
package unnamed;

import com.telvetor.zdrive.upload.UploadListActivity;

class RefreshListRunnable implements Runnable {
  final UploadListListener owner;

  RefreshListRunnable(UploadListListener uploadListListener) {
    owner = uploadListListener;
  }

  @Override
  public void run() {
    UploadListActivity.refreshList(owner.activity);
  }
}
