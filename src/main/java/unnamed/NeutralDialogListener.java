package unnamed;

import android.content.DialogInterface;

import com.telvetor.zdrive.BaseActivity;

/**
 * "OK" on BaseActivity's neutral message dialog. When the message ends the session (keepLogin
 * false), the user is logged out and sent to the landing page; otherwise the dialog just closes.
 */
public class NeutralDialogListener implements DialogInterface.OnClickListener {
    final BaseActivity activity;
    final Boolean keepLogin;

    public NeutralDialogListener(BaseActivity activity, Boolean keepLogin) {
        this.activity = activity;
        this.keepLogin = keepLogin;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (!Boolean.TRUE.equals(this.keepLogin)) {
            BaseActivity.triggerMainLogout(this.activity);
        }
    }
}
