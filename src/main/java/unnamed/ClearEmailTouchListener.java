/*
 * Clears and hides the email error message whenever the email field is touched.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.telvetor.zdrive.ChangeEmailActivity;

public class ClearEmailTouchListener
  implements View.OnTouchListener
{
  final ChangeEmailActivity activity;

  public ClearEmailTouchListener(ChangeEmailActivity paramChangeEmailActivity)
  {
    this.activity = paramChangeEmailActivity;
  }

  @Override
  public boolean onTouch(View paramView, MotionEvent paramMotionEvent)
  {
    ChangeEmailActivity.getErrorText(this.activity).setText("");
    ChangeEmailActivity.getErrorLayout(this.activity).setVisibility(8);
    // Returning false leaves the touch unconsumed, so the view's own touch handling, such as focus
    // and cursor placement, still runs.
    return false;
  }
}
