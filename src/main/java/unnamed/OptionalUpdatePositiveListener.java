package unnamed;

import android.content.DialogInterface;

import com.telvetor.zdrive.BaseActivity;

/**
 * "Update" on the optional-update dialog: opens the app's download page and exits.
 */
public class OptionalUpdatePositiveListener implements DialogInterface.OnClickListener {
    final BaseActivity activity;

    public OptionalUpdatePositiveListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        BaseActivity.launchPlayStore(this.activity);
    }
}
