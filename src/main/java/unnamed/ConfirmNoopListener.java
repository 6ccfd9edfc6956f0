/*
 * Click listener for a confirmation dialog whose handler is empty, so choosing this button changes
 * no download state.
 */
package unnamed;

import android.content.DialogInterface;

import com.telvetor.zdrive.download.DownloadListActivity;

public class ConfirmNoopListener implements
		DialogInterface.OnClickListener {
	final DownloadListActivity activity;

	public ConfirmNoopListener(DownloadListActivity dla) {
		activity = dla;
	}

	@Override
	public void onClick(DialogInterface dialog, int item) {

	}
}
