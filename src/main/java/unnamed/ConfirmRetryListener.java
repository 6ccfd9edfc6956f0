package unnamed;

import android.content.DialogInterface;

import com.telvetor.zdrive.download.DownloadListActivity;

public class ConfirmRetryListener implements
		DialogInterface.OnClickListener {
	final DownloadListActivity activity;
	final DownloadTask download;

	public ConfirmRetryListener(DownloadListActivity dla,
								DownloadTask download) {
		activity = dla;
		this.download = download;
	}

	/**
	 * Retries by id: the running download is stopped, then queued again from the start. Then it
	 * reloads so the item's new status is shown.
	 */
	@Override
	public void onClick(DialogInterface dialog, int item) {
		DownloadListActivity.getDownloadManager(this.activity).cancelTask(this.download.getId());
		DownloadListActivity.getDownloadManager(this.activity).requeueTask(DownloadListActivity.getAccountManager(this.activity).getDownloadTaskById(this.download.getId()));
		DownloadListActivity.loadDownloads(this.activity);
	}
}
