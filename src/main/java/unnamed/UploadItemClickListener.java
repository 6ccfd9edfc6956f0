package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.telvetor.zdrive.upload.UploadListActivity;

/**
 * Click listener for the upload list; the first row is not an upload item.
 */
public class UploadItemClickListener implements AdapterView.OnItemClickListener {
    final UploadListActivity activity;

    public UploadItemClickListener(UploadListActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Row 0 is not an upload item, so clicking it does nothing.
        if (position == 0) {
            // do nothing
        } else {
            // Rows are offset by one: position 3 maps to item index 2.
            UploadItem item = UploadListActivity.getUploadItems(activity).get(position - 1);
            UploadListActivity.resumeUpload(activity, item);
        }
    }
}
