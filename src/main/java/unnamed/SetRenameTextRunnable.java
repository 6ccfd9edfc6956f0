/*
 * Shows the given text in the rename screen's error view, making the view visible first; as a
 * Runnable it can be passed to runOnUiThread or a handler.
 */
package unnamed;

import android.view.View;

import com.telvetor.zdrive.RenameActivity;

public class SetRenameTextRunnable implements Runnable {

    final RenameActivity activity;
    final String text;

    public SetRenameTextRunnable(RenameActivity activity, String text) {
        super();
        this.activity = activity;
        this.text = text;
    }

    @Override
    public void run() {
        RenameActivity.getErrorText(this.activity).setVisibility(View.VISIBLE);
        RenameActivity.getErrorText(this.activity).setText(this.text);
    }
}
