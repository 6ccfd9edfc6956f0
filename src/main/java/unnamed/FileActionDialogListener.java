/*
 * Handles a choice in a download's action list by comparing the chosen label with string
 * resources: delete opens the delete dialog, retry opens the retry dialog, and the show label
 * calls deleteDownload directly.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.ArrayAdapter;

import com.telvetor.zdrive.R;
import com.telvetor.zdrive.download.DownloadListActivity;

public class FileActionDialogListener implements
		DialogInterface.OnClickListener {
	final DownloadListActivity activity;
	final ArrayAdapter adapter;
	final DownloadTask download;

	public FileActionDialogListener(DownloadListActivity dla,
									ArrayAdapter adapter, DownloadTask download) {
		activity = dla;
		this.adapter = adapter;
		this.download = download;
	}

	@Override
	public void onClick(DialogInterface dialog, int item) {
		// Items are matched by their text, so the adapter must hold exactly these resource
		// strings; a label matching none of them does nothing.
		String selected = (String) adapter.getItem(item);

		if (selected.equals(activity.getResources()
				.getString(R.string.dialog_download_list_delete))) {
			DownloadListActivity.showDeleteDialog(this.activity, this.download);

		} else if (selected.equals(activity.getResources().getString(
				R.string.dialog_download_list_retry))) {
			DownloadListActivity.showRetryDialog(this.activity, this.download);

		} else if (selected.equals(activity.getResources().getString(
				R.string.dialog_download_list_show))) {
			// A stopped download is queued again at once, with no confirmation dialog.
			DownloadListActivity.deleteDownload(this.activity, download);

		}
	}
}
