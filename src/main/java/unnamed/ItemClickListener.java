/*
 * Opens the action list for a tapped download; position 0 is ignored and position p maps to
 * download index p - 1, so a tap on position 3 shows item 2.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.telvetor.zdrive.download.DownloadListActivity;

public class ItemClickListener implements AdapterView.OnItemClickListener {
	final DownloadListActivity activity;

	public ItemClickListener(DownloadListActivity dla) {
		activity = dla;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {
		if (position != 0) {
			DownloadTask download = DownloadListActivity.getDownloadItems(this.activity).get(
					position - 1);

			DownloadListActivity.showItemActions(this.activity, download);
		}
	}
}
