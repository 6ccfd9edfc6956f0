/*
 * Dispatches the choice made in the file options dialog. The chosen entry's text is compared with
 * each option's localized string, so the adapter must be filled from the same string resources for
 * any branch to match. Matching by text rather than by position keeps the dispatch correct
 * whichever options the adapter lists and in whatever order.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.ArrayAdapter;

import com.telvetor.zdrive.FileListActivity;
import com.telvetor.zdrive.R;

public class FileOptionClickListener implements DialogInterface.OnClickListener {
    final FileListActivity activity;
    final ArrayAdapter adapter;

    public FileOptionClickListener(FileListActivity activity, ArrayAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // An entry that matches none of the five strings falls through, and nothing happens.
        String option = (String) this.adapter.getItem(which);
        if (option.equals(this.activity.getResources().getString(R.string.file_option_upload_photos))) {
            FileListActivity.openPickImages(this.activity);
        } else if (option.equals(this.activity.getResources().getString(R.string.file_option_upload_videos))) {
            FileListActivity.openPickVideos(this.activity);
        } else if (option.equals(this.activity.getResources().getString(R.string.file_option_new_folder))) {
            FileListActivity.showAddDialog(this.activity);
        } else if (option.equals(this.activity.getResources().getString(R.string.file_option_take_photo))) {
            FileListActivity.capturePictureFromStatic(this.activity);
        } else if (option.equals(this.activity.getResources().getString(R.string.file_option_record_video))) {
            FileListActivity.captureVideoFromStatic(this.activity);
        }
    }
}
