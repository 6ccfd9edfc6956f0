/*
 * Dialog button listener that only dismisses the dialog; the activity it stores is never read in
 * onClick.
 */
package unnamed;

import android.content.DialogInterface;

import com.telvetor.zdrive.BaseActivity;

/**
 * "OK" on the About dialog: only closes it.
 */
public class AboutNegativeListener implements DialogInterface.OnClickListener {
    final BaseActivity activity;

    public AboutNegativeListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
