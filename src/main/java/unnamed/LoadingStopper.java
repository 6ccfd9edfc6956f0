/*
 * Tells the file list adapter to leave its loading state, and does nothing if the adapter has not
 * been created yet.
 */
package unnamed;

import com.telvetor.zdrive.FileListActivity;

public class LoadingStopper implements Runnable {
    final FileListActivity activity;

    public LoadingStopper(FileListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (FileListActivity.getFileListAdapter(this.activity) != null) {
            FileListActivity.getFileListAdapter(this.activity).stopLoading();
        }
    }
}
