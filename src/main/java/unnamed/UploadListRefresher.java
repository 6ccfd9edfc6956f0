/*
 * Refills the list adapter from the activity's current upload items. It then hides the list view
 * when there are no items and shows it otherwise. As a Runnable, it can be posted to the thread
 * that owns the views.
 */
package unnamed;

import android.view.View;

import com.telvetor.zdrive.upload.UploadListActivity;

public class UploadListRefresher implements Runnable {
    final UploadListActivity activity;

    public UploadListRefresher(UploadListActivity activity) {
        this.activity = activity;
    }


    @Override
    public void run() {
        UploadListActivity.getListAdapter(activity).setItems(UploadListActivity.getUploadItems(activity));
        if (UploadListActivity.getUploadItems(activity).size() == 0) {
            UploadListActivity.getListView(activity).setVisibility(View.GONE);
        } else {
            UploadListActivity.getListView(activity).setVisibility(View.VISIBLE);
        }
    }
}
