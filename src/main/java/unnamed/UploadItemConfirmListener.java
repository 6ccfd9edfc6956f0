/*
 * Confirm handler that cancels the held upload through the upload manager, which acts only on
 * waiting or running items. It then refreshes the list so the row shows the new status.
 */
package unnamed;

import android.content.DialogInterface;

import com.telvetor.zdrive.upload.UploadListActivity;

public class UploadItemConfirmListener implements DialogInterface.OnClickListener {
    final UploadListActivity activity;

    final UploadItem item;


    public UploadItemConfirmListener(UploadListActivity activity, UploadItem item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        UploadListActivity.getUploadManager(activity).cancel(item.getId());
        UploadListActivity.refreshList(activity);
    }
}
