/*
 * Pushes the activity's current download items into the adapter, then shows the empty view and
 * hides the list when there are no items, or does the reverse otherwise.
 */
package unnamed;

import android.view.View;

import com.telvetor.zdrive.download.DownloadListActivity;

public class DownloadListRefreshTask implements Runnable {
	final DownloadListActivity activity;

	public DownloadListRefreshTask(DownloadListActivity dla) {
		activity = dla;
	}

	@Override
	public void run() {
		DownloadListActivity.getAdapter(this.activity).setItems(DownloadListActivity.getDownloadItems(this.activity));
		if (DownloadListActivity.getDownloadItems(this.activity).size() == 0) {
			DownloadListActivity.getEmptyView(this.activity).setVisibility(View.VISIBLE);
			DownloadListActivity.getListView(this.activity).setVisibility(View.GONE);
		} else {
			DownloadListActivity.getEmptyView(this.activity).setVisibility(View.GONE);
			DownloadListActivity.getListView(this.activity).setVisibility(View.VISIBLE);
		}
	}
}
