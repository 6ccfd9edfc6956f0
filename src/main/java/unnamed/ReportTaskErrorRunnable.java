package unnamed;

import com.telvetor.zdrive.FavoriteListActivity;

/**
 * Posted when DeviceCapacityTask throws while sending. On the UI thread it dismisses the favorites
 * loading dialog, if any, and shows the error, unless the activity is finishing.
 */
class ReportTaskErrorRunnable implements Runnable {
    final DeviceCapacityTask task;
    final ErrorCode error;

    ReportTaskErrorRunnable(DeviceCapacityTask task, ErrorCode error) {
        this.task = task;
        this.error = error;
    }

    @Override
    public void run() {
        if (!this.task.activity.isFinishing()) {
            if (FavoriteListActivity.getLoadingDialog(this.task.activity) != null) {
                FavoriteListActivity.getLoadingDialog(this.task.activity).dismiss();
            }

            this.task.activity.showErrorMessage(this.error);
        }
    }
}
