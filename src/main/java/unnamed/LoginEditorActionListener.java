/*
 * Lets the keyboard submit the login form by calling the same handler as the login button, with
 * the edited view passed along.
 */
package unnamed;

import android.view.KeyEvent;
import android.widget.TextView;

import com.telvetor.zdrive.LoginActivity;

public class LoginEditorActionListener
  implements TextView.OnEditorActionListener
{
  final LoginActivity activity;
  
  public LoginEditorActionListener(LoginActivity paramLoginActivity)
  {
    this.activity = paramLoginActivity;
  }
  
  public boolean onEditorAction(TextView paramTextView, int paramInt, KeyEvent paramKeyEvent)
  {
    // Fires on IME_ACTION_DONE (6), or on a hardware Enter key (66) with ACTION_DOWN (0). Checking
    // ACTION_DOWN keeps the key-up of the same press from submitting a second time.
    if ((paramInt == 6) || ((paramKeyEvent != null) && (paramKeyEvent.getAction() == 0) && (paramKeyEvent.getKeyCode() == 66)))
    {
      this.activity.onLogInButtonClicked(paramTextView);
      return true;
    }
    return false;
  }
}
