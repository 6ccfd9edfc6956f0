/*
 * Starts a new FileListLoadTask for the activity each time it runs, so it can be posted to a
 * handler or to the UI thread.
 */
package unnamed;

import com.telvetor.zdrive.FileListActivity;

public class FileListRefresher implements Runnable {
    final FileListActivity activity;

    public FileListRefresher(FileListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        new FileListLoadTask(this.activity).execute(new String[0]);
    }
}
