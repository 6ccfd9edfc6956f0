package unnamed;

import android.content.DialogInterface;

import com.telvetor.zdrive.BaseActivity;

/**
 * "Update" on the forced-update dialog: opens the app's download page and exits.
 */
public class ForceUpdateListener implements DialogInterface.OnClickListener {
    final BaseActivity activity;

    public ForceUpdateListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        BaseActivity.launchPlayStore(this.activity);
    }
}
