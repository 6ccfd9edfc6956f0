/*
 * Runs on the UI thread after a favorites capacity request fails outright. Unless the activity is
 * finishing, it dismisses the loading dialog when there is one and shows the message for the given
 * error code.
 */
package unnamed;

import com.telvetor.zdrive.FavoriteListActivity;

class DismissAndReportRunnable implements Runnable {
    final DeviceCapacityCallback callback;
    final ErrorCode error;

    DismissAndReportRunnable(DeviceCapacityCallback callback, ErrorCode error) {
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
