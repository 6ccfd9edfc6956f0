/*
 * Dialog button listener that finishes the activity held by the dialog's ShowExitDialogRunnable,
 * whatever button index is passed.
 */
package unnamed;

import android.content.DialogInterface;

class ExitDialogClickListener implements DialogInterface.OnClickListener {
    final ShowExitDialogRunnable owner;

    ExitDialogClickListener(ShowExitDialogRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.owner.activity.finish();
    }
}
