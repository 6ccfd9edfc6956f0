/*
 * Reports a failed file operation on the file list screen. It clears the progress dialog and the
 * refresh indicator, then either starts the delete confirmation or shows the exception, depending
 * on the error code.
 */
package unnamed;

import com.telvetor.zdrive.FileListActivity;

import java.io.IOException;

public class FileOperationErrorHandler implements Runnable {
    final ErrorCode response;
    final IOException error;
    final FileListActivity activity;

    public FileOperationErrorHandler(FileListActivity activity, ErrorCode response, IOException error) {
        this.activity = activity;
        this.response = response;
        this.error = error;
    }

    @Override
    public void run() {
        // Nothing is done once the activity is finishing, because a dialog cannot be shown on a
        // window that is going away.
        if (!this.activity.isFinishing()) {
            if (FileListActivity.getProgressDialog(this.activity) != null) {
                FileListActivity.dismissProgressFromStatic(this.activity);
            }
            FileListActivity.stopRefreshing(this.activity);
            switch (this.response.code) {
                // Codes 202, 203, 204 and 206 lead to the delete confirmation; any other code,
                // including 205, shows the exception message.
                case 202:
                case 203:
                case 204:
                case 206:
                    FileListActivity.runDeleteConfirm(this.activity);
                    break;
                default:
                    FileListActivity.showErrorFromException2(this.activity, this.error);
                    break;
            }
        }
    }
}
