/*
 * Shows the error message for an operation result on the file list screen, unless the activity is
 * already finishing, in which case it does nothing.
 */
package unnamed;

import com.telvetor.zdrive.FileListActivity;

public class OperationResultRunnable implements Runnable {
    final FileListActivity activity;
    final ErrorCode result;

    public OperationResultRunnable(FileListActivity activity, ErrorCode result) {
        this.activity = activity;
        this.result = result;
    }

    @Override
    public void run() {
        if (!this.activity.isFinishing()) {
            this.activity.showErrorMessage(this.result);
        }
    }
}
