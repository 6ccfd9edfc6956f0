/*
 * Closes the dialog whose button was clicked by calling dismiss on it; the stored activity plays
 * no part in the handler.
 */
package unnamed;

import android.content.DialogInterface;

import com.telvetor.zdrive.download.DownloadListActivity;

public class DismissAlertListener implements DialogInterface.OnClickListener {
	final DownloadListActivity activity;

	public DismissAlertListener(DownloadListActivity dla) {
		activity = dla;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
