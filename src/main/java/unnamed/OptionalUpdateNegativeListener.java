package unnamed;

import android.content.DialogInterface;

import com.telvetor.zdrive.BaseActivity;

/**
 * "Later" on the optional-update dialog: closes it and goes on with the login-age check that the
 * update check would otherwise have run.
 */
public class OptionalUpdateNegativeListener implements DialogInterface.OnClickListener {
    final BaseActivity activity;

    public OptionalUpdateNegativeListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.activity.checkLoginState();
    }
}
