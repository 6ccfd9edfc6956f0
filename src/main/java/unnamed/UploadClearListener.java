/*
 * On confirmation, removes finished upload records through the activity's file manager. It then
 * refreshes the list, so the list is read only after the deletion.
 */
package unnamed;

import android.content.DialogInterface;

import com.telvetor.zdrive.upload.UploadListActivity;

public class UploadClearListener implements DialogInterface.OnClickListener {
    final UploadListActivity activity;

    public UploadClearListener(UploadListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        UploadListActivity.getFileManager(activity).deleteFinishedUploadTasks();
        UploadListActivity.refreshList(activity);
    }
}
