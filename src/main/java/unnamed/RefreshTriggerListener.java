/*
 * Runs a RefreshListTask each time the user pulls down on the swipe-to-refresh layout, so every
 * gesture starts a new task.
 */
package unnamed;

import android.support.v4.widget.SwipeRefreshLayout;

import com.telvetor.zdrive.FileListActivity;

public class RefreshTriggerListener implements SwipeRefreshLayout.OnRefreshListener {
    final FileListActivity activity;

    public RefreshTriggerListener(FileListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        new RefreshListTask(this.activity).execute(new String[0]);
    }
}
