package unnamed;

import android.content.DialogInterface;

import com.telvetor.zdrive.BaseActivity;

/**
 * "OK" on the error message dialog: closes it. The error code is kept for the listener's owner
 * to tell dialogs apart.
 */
public class ErrorDialogNeutralListener implements DialogInterface.OnClickListener {
    final BaseActivity activity;
    final int errorCode;

    public ErrorDialogNeutralListener(BaseActivity activity, int errorCode) {
        this.activity = activity;
        this.errorCode = errorCode;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
