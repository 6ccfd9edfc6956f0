/*
 * Opens the file list's sort options dialog when the view it is attached to is clicked.
 */
package unnamed;

import android.view.View;

import com.telvetor.zdrive.FileListActivity;

public class OptionsClickListener implements View.OnClickListener {
    final FileListActivity activity;

    public OptionsClickListener(FileListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        FileListActivity.showSortDialogFromStatic(this.activity);
    }
}
