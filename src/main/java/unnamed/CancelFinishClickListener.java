/*
 * Closes the whole file list activity when its dialog button is pressed; the button index is
 * ignored, so any button it is set on behaves the same.
 */
package unnamed;

import android.content.DialogInterface;

import com.telvetor.zdrive.FileListActivity;

public class CancelFinishClickListener implements DialogInterface.OnClickListener {
    final FileListActivity activity;

    public CancelFinishClickListener(FileListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.finish();
    }
}
