package unnamed;


import com.telvetor.zdrive.BaseActivity;
import com.telvetor.zdrive.FavoriteListActivity;

/**
 * Shows the favorites loading dialog before a capacity request. It creates the dialog on first use
 * and stores it on the activity, so later tasks and callbacks reuse and dismiss the same dialog.
 * The dialog is made cancelable on each run.
 */
class ShowLoadingDialogRunnable implements Runnable {
    final DeviceCapacityTask task;

    ShowLoadingDialogRunnable(DeviceCapacityTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        if (FavoriteListActivity.getLoadingDialog(this.task.activity) == null) {
            FavoriteListActivity.setLoadingDialog(this.task.activity, BaseActivity.createProgressDialog(this.task.activity));
        }

        FavoriteListActivity.getLoadingDialog(this.task.activity).setCancelable(true);
        FavoriteListActivity.getLoadingDialog(this.task.activity).show();
    }
}
