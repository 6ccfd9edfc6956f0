/*
 * Removes the single download task given at construction through the activity's download manager,
 * then reloads the download list so the removed entry is no longer shown.
 */
package unnamed;

import android.content.DialogInterface;

import com.telvetor.zdrive.download.DownloadListActivity;

public class ConfirmRemoveListener implements
		DialogInterface.OnClickListener {
	final DownloadListActivity activity;
	final DownloadTask download;

	public ConfirmRemoveListener(DownloadListActivity dla,
								 DownloadTask download) {
		activity = dla;
		this.download = download;
	}

	@Override
	public void onClick(DialogInterface dialog, int item) {
		DownloadListActivity.getDownloadManager(this.activity).removeTask(this.download);
		DownloadListActivity.loadDownloads(this.activity);
	}
}
