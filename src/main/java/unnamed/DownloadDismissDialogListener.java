/*
 * Closes its dialog on click regardless of which button index arrives; the held activity is not
 * used in the handler.
 */
package unnamed;

import android.content.DialogInterface;

import com.telvetor.zdrive.download.DownloadListActivity;

public class DownloadDismissDialogListener implements
		DialogInterface.OnClickListener {
	final DownloadListActivity activity;

	public DownloadDismissDialogListener(DownloadListActivity dla) {
		activity = dla;
	}

	@Override
	public void onClick(DialogInterface dialog, int item) {
		dialog.dismiss();
	}
}
