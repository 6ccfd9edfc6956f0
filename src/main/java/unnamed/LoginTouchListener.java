/*
 * Hides the login error panel (View.GONE) on any touch of the view. It returns false, so the view
 * still handles the touch itself.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.telvetor.zdrive.LoginActivity;

public class LoginTouchListener
  implements View.OnTouchListener
{
  final LoginActivity activity;
  
  public LoginTouchListener(LoginActivity paramLoginActivity)
  {
    this.activity = paramLoginActivity;
  }
  
  public boolean onTouch(View paramView, MotionEvent paramMotionEvent)
  {
    this.activity.errorLayout.setVisibility(8);
    return false;
  }
}
