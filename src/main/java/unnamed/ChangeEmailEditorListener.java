/*
 * Submits the email on the change-email screen when the keyboard's done action fires, and passes
 * every other editor action on to default handling.
 */
package unnamed;

import android.view.KeyEvent;
import android.widget.TextView;

import com.telvetor.zdrive.ChangeEmailActivity;

public class ChangeEmailEditorListener
  implements TextView.OnEditorActionListener
{
  final ChangeEmailActivity activity;

  public ChangeEmailEditorListener(ChangeEmailActivity paramChangeEmailActivity)
  {
    this.activity = paramChangeEmailActivity;
  }

  @Override
  public boolean onEditorAction(TextView paramTextView, int paramInt, KeyEvent paramKeyEvent)
  {
    // Action id 6 is EditorInfo.IME_ACTION_DONE; returning true consumes it.
    if (paramInt == 6)
    {
      ChangeEmailActivity.submitEmail(this.activity);
      return true;
    }
    return false;
  }
}
