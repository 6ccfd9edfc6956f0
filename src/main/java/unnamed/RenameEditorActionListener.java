/*
 * Treats editor action id 6, or a key event with action 0 and key code 66, as the user finishing
 * the rename: it hides the soft keyboard from the focused window and then calls the activity's
 * done button handler.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.telvetor.zdrive.RenameActivity;

public class RenameEditorActionListener implements TextView.OnEditorActionListener {

    final RenameActivity activity;

    public RenameEditorActionListener(RenameActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        boolean handled = false;
        if (actionId == 6) {
            handled = true;
        } else if (event != null && event.getAction() == 0 && event.getKeyCode() == 66) {
            handled = true;
        }

        if (handled) {
            ((InputMethodManager) this.activity.getSystemService("input_method"))
                    .hideSoftInputFromWindow(this.activity.getCurrentFocus().getWindowToken(), 0);
            this.activity.doneButtonClicked(RenameActivity.getDoneButton(this.activity));
        }

        // Returning false for other actions leaves them to the editor's default handling.
        return handled;
    }
}
