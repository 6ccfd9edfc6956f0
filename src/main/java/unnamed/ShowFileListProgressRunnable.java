/*
 * Shows the file list's progress dialog; the dialog must already have been created, since it is
 * used without a null check.
 */
package unnamed;

import com.telvetor.zdrive.FileListActivity;

public class ShowFileListProgressRunnable implements Runnable {
    final FileListActivity activity;

    public ShowFileListProgressRunnable(FileListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        FileListActivity.getProgressDialog(this.activity).show();
    }
}
