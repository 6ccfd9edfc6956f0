/*
 * Dialog button listener that holds the download list activity but takes no action when any of its
 * buttons is clicked.
 */
package unnamed;

import android.content.DialogInterface;

import com.telvetor.zdrive.download.DownloadListActivity;

public class CancelListener implements
		DialogInterface.OnClickListener {
	final DownloadListActivity activity;

	public CancelListener(DownloadListActivity dla) {
		activity = dla;
	}

	@Override
	public void onClick(DialogInterface dialog, int item) {
	}
}
