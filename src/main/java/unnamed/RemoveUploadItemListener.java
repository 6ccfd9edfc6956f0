/*
 * Dialog click handler that, whichever button is pressed, cancels the given upload item through
 * the activity's upload manager and then refreshes the list, exactly as DiscardUploadItemListener
 * does.
 */
package unnamed;

import android.content.DialogInterface;

import com.telvetor.zdrive.upload.UploadListActivity;

/**
 * {@link RemoveUploadItemListener} is a {@link DialogInterface.OnClickListener} that removes upload item.
 */
public class RemoveUploadItemListener implements DialogInterface.OnClickListener {

  final UploadListActivity activity;
  final UploadItem item;

  public RemoveUploadItemListener(UploadListActivity activity, UploadItem item) {
    this.activity = activity;
    this.item = item;
  }

  @Override
  public void onClick(DialogInterface dialogInterface, int i) {
    UploadListActivity.getUploadManager(activity).cancelItem(item);
    UploadListActivity.refreshList(activity);
  }
}
