/*
 * Listener for a download cancel dialog button whose click handler is empty, so no task is
 * cancelled by it.
 */
package unnamed;

import android.content.DialogInterface;

import com.telvetor.zdrive.download.DownloadListActivity;

public class DownloadCancelDialogListener implements
		DialogInterface.OnClickListener {
	final DownloadListActivity activity;

	public DownloadCancelDialogListener(DownloadListActivity dla) {
		activity = dla;
	}

	@Override
	public void onClick(DialogInterface dialog, int item) {
	}
}
