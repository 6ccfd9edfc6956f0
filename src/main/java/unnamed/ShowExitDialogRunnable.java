package unnamed;

import android.app.AlertDialog;

import com.telvetor.zdrive.SharePointListActivity;

/**
 * Shows a dialog whose only button finishes the activity. The dialog stays cancelable, so Back
 * closes it without finishing.
 */
public class ShowExitDialogRunnable implements Runnable {
    final SharePointListActivity activity;

    public ShowExitDialogRunnable(SharePointListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
        builder.setTitle(2131165315);
        builder.setMessage(2131165367);
        builder.setNeutralButton(2131165313,
                new ExitDialogClickListener(this));
        builder.show();
    }
}
