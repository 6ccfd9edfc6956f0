/*
 * Starts the password reset when the editor reports action id 6 and consumes that action; other
 * actions and key events are left unhandled by returning false.
 */
package unnamed;

import android.view.KeyEvent;
import android.widget.TextView;

import com.telvetor.zdrive.ResetPasswordActivity;

public class ResetPasswordEditorActionListener implements TextView.OnEditorActionListener {

    final ResetPasswordActivity activity;

    public ResetPasswordEditorActionListener(ResetPasswordActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        boolean handled = false;
        if (actionId == 6) {
            ResetPasswordActivity.resetPasswordFor(this.activity);
            handled = true;
        }

        return handled;
    }
}
