/*
 * Dialog click handler that, whichever button is pressed, cancels one upload item through the
 * activity's upload manager and then refreshes the upload list, in that order.
 */
package unnamed;

import android.content.DialogInterface;

import com.telvetor.zdrive.upload.UploadListActivity;

/**
 * {@link DiscardUploadItemListener} is a {@link DialogInterface.OnClickListener} that discard upload item.
 */
public class DiscardUploadItemListener implements DialogInterface.OnClickListener {

  final UploadListActivity activity;
  final UploadItem item;

  public DiscardUploadItemListener(UploadListActivity activity, UploadItem item) {
    this.activity = activity;
    this.item = item;
  }

  @Override
  public void onClick(DialogInterface dialogInterface, int i) {
    UploadListActivity.getUploadManager(activity).cancelItem(item);
    UploadListActivity.refreshList(activity);
  }
}
