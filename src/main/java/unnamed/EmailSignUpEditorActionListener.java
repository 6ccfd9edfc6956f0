/*
 * Editor action handler for the sign-up form: on the keyboard's done action or an Enter key-down
 * it hides the soft keyboard and submits through the activity's sign-up handler, returning true to
 * consume the event; any other action returns false.
 */
package unnamed;

import android.os.IBinder;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.telvetor.zdrive.SignUpActivity;

public class EmailSignUpEditorActionListener implements TextView.OnEditorActionListener {
   final SignUpActivity activity;

   public EmailSignUpEditorActionListener (SignUpActivity activity) {
      this.activity = activity;
   }

   @Override
   public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
      boolean handled;
      // 6 is EditorInfo.IME_ACTION_DONE; 0 is KeyEvent.ACTION_DOWN and 66 is KEYCODE_ENTER, so
      // only the key press submits, not its release.
      if(actionId == 6 || event != null && event.getAction() == 0 && event.getKeyCode() == 66) {
         InputMethodManager inputManager = (InputMethodManager)this.activity.getSystemService("input_method");
         // A view must have focus here, since its window token is needed to hide the keyboard.
         IBinder windowToken = this.activity.getCurrentFocus().getWindowToken();
         byte flags = 0;
         inputManager.hideSoftInputFromWindow(windowToken, flags);
         this.activity.onSignUpButtonClicked(view);
         handled = true;
      } else {
         handled = false;
      }

      return handled;
   }
}
