/*
 * Handles a choice from the per-upload action list. It matches the chosen adapter text against the
 * delete, cancel and resume strings and calls the matching activity helper with the held item.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.ArrayAdapter;

import com.telvetor.zdrive.R;
import com.telvetor.zdrive.upload.UploadListActivity;

public class UploadActionChoiceListener implements DialogInterface.OnClickListener {

    final UploadListActivity activity;
    final ArrayAdapter adapter;
    final UploadItem item;


    public UploadActionChoiceListener(UploadListActivity activity, ArrayAdapter adapter, UploadItem item) {
        this.activity = activity;
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Compares text rather than the index, so the list may hold any subset of the three
        // actions in any order. An entry that matches none of them does nothing.
        String selected = (String) adapter.getItem(which);
        if (selected.equals(activity.getResources().getString(R.string.delete_upload))) {
            UploadListActivity.confirmDelete(activity, item);
        } else if (selected.equals(activity.getResources().getString(R.string.cancel_upload))) {
            UploadListActivity.confirmCancel(activity, item);
        } else if (selected.equals(activity.getResources().getString(R.string.resume_upload))) {
            UploadListActivity.retryUpload(activity, item);
        }
    }
}
