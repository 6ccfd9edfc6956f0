/*
 * Receives download manager events for the list screen and turns each into an activity refresh or
 * the next step: completion either connects on a new thread or starts the current task directly,
 * and finishing reloads the data or just the list.
 */
package unnamed;

import android.view.View;
import android.widget.ProgressBar;

import com.telvetor.zdrive.R;
import com.telvetor.zdrive.download.DownloadListActivity;

public class DownloadTransferListener implements DownloadListener {
	final DownloadListActivity activity;

	public DownloadTransferListener(DownloadListActivity dla) {
		activity = dla;
	}

	@Override
	public void onProgressChanged(int progress) {
		if (DownloadListActivity.getDownloadItems(this.activity).size() != 0) {
			// A new view is built from the adapter for position 1 with no recycled view; its bar
			// is set, then the downloads are reloaded so the list redraws.
			View view = DownloadListActivity.getListView(this.activity).getAdapter().getView(1, null, DownloadListActivity.getListView(this.activity));
			if (view != null) {
				ProgressBar pbTransfer = ((ProgressBar) view
						.findViewById(R.id.pb_transfer));

				if (pbTransfer != null) {
					pbTransfer.setProgress(progress);
					DownloadListActivity.loadDownloads(this.activity);

				}
			}

		}
	}

	@Override
	public void onInsufficientSpace(long currentAvailSpace, long fileSize) {
		// The space figures are not passed on; the list is only refreshed.
		DownloadListActivity.refreshList(this.activity);
	}

	@Override
	public void onError(Exception ex) {

		DownloadListActivity.handleException(this.activity, ex);
	}

	@Override
	public void onCompleted(String typeOnThread) {
		// A non-null string goes to DownloadConnectTask on a new thread, which connects before
		// starting the current task; null starts it at once.
		if (typeOnThread != null) {
			new Thread(new DownloadConnectTask(this.activity, typeOnThread)).start();
		} else {
			DownloadListActivity.getDownloadManager(this.activity).startCurrentTask();
		}

	}

	@Override
	public void onFinished(boolean isListChanged) {
		if (isListChanged) {
			DownloadListActivity.reloadData(this.activity);
		} else {
			DownloadListActivity.loadDownloads(this.activity);
		}

	}
}
