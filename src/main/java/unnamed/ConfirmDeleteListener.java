/*
 * Confirmation handler for clearing downloads: a click deletes every download task through the
 * account manager, then reloads the list from the activity so it shows the result.
 */
package unnamed;

import android.content.DialogInterface;

import com.telvetor.zdrive.download.DownloadListActivity;

public class ConfirmDeleteListener implements
		DialogInterface.OnClickListener {
	final DownloadListActivity activity;

	public ConfirmDeleteListener(DownloadListActivity dla) {
		activity = dla;
	}

	@Override
	public void onClick(DialogInterface dialog, int item) {
		DownloadListActivity.getAccountManager(this.activity).deleteAllDownloadTasks();
		DownloadListActivity.loadDownloads(this.activity);
	}
}
