package unnamed;

import android.content.DialogInterface;

import com.telvetor.zdrive.download.DownloadListActivity;

/**
 * Empty handler. Any AlertDialog button click closes the dialog anyway.
 */
public class CancelDialogListener implements
		DialogInterface.OnClickListener {
	final DownloadListActivity activity;

	public CancelDialogListener(DownloadListActivity dla) {
		activity = dla;
	}

	@Override
	public void onClick(DialogInterface dialog, int item) {
	}
}
