/*
 * Shows an alert whose body is a padded TextView with the no_active_connection text and whose
 * single negative button, labelled OK, uses MessageCancelListener.
 */
package unnamed;

import com.telvetor.zdrive.R;
import android.app.AlertDialog;
import android.widget.TextView;

import com.telvetor.zdrive.download.DownloadListActivity;

public class ShowMessageTask implements Runnable {
	final DownloadListActivity activity;

	public ShowMessageTask(DownloadListActivity dla) {
		activity = dla;
	}

	@Override
	public void run() {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);

		TextView textview = new TextView(activity);
		textview.setText(R.string.no_active_connection);
		// Padding is in pixels and the size of 20 in scaled pixels, so the spacing does not follow
		// screen density.
		textview.setPadding(70, 50, 70, 50);
		textview.setTextSize(20);

		builder.setView(textview);
		builder.setNegativeButton(R.string.generic_ok, new MessageCancelListener(
				ShowMessageTask.this));

		builder.create().show();
	}

}
