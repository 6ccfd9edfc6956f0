package unnamed;

import com.telvetor.zdrive.FavoriteListActivity;

/**
 * Shows an error reply to a favorites capacity request on the UI thread. If the activity is not
 * finishing, any loading dialog is dismissed and the message for the error code is displayed;
 * DeviceCapacityCallback starts the reload separately.
 */
class ReportErrorRunnable implements Runnable {
    final DeviceCapacityCallback callback;
    final ErrorCode error;

    ReportErrorRunnable(DeviceCapacityCallback callback, ErrorCode error) {
        this.callback = callback;
        this.error = error;
    }

    @Override
    public void run() {
        if (!this.callback.task.activity.isFinishing()) {
            if (FavoriteListActivity.getLoadingDialog(this.callback.task.activity) != null) {
                FavoriteListActivity.getLoadingDialog(this.callback.task.activity).dismiss();
            }

            this.callback.task.activity.showErrorMessage(this.error);
        }
    }
}
