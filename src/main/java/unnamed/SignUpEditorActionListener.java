/*
 * Keyboard action handler for the sign-up form. The Done action or an Enter key press hides the
 * soft keyboard, submits the form through onSignUpButtonClicked and reports the event as handled.
 * Any other action returns false so that default handling continues.
 */
package unnamed;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.telvetor.zdrive.OAuthSignUpActivity;

/**
 * Sign up events processing.
 * 
 */
public class SignUpEditorActionListener implements TextView.OnEditorActionListener {

    final OAuthSignUpActivity activity;

    public SignUpEditorActionListener(OAuthSignUpActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
        boolean handled = false;

        // && binds tighter than ||, so the test means Done, or a non-null key event that is an
        // Enter key-down. The null check covers actions that arrive without a key event.
        if (id == EditorInfo.IME_ACTION_DONE
                || keyEvent != null && keyEvent.getAction() == KeyEvent.ACTION_DOWN
                && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            InputMethodManager imm = (InputMethodManager) activity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(activity.getCurrentFocus()
                    .getWindowToken(), 0);

            activity.onSignUpButtonClicked(textView);
            handled = true;
        }

        return handled;
    }
}
