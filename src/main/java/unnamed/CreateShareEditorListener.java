/*
 * Submits the share name when the keyboard's done action fires, with the same result as the create
 * button's click listener.
 */
package unnamed;

import android.view.KeyEvent;
import android.widget.TextView;

import com.telvetor.zdrive.CreateNewSharePointActivity;

public class CreateShareEditorListener
  implements TextView.OnEditorActionListener
{
  final CreateNewSharePointActivity activity;

  public CreateShareEditorListener(CreateNewSharePointActivity paramCreateNewSharePointActivity)
  {
    this.activity = paramCreateNewSharePointActivity;
  }

  @Override
  public boolean onEditorAction(TextView paramTextView, int paramInt, KeyEvent paramKeyEvent)
  {
    // Action id 6 is EditorInfo.IME_ACTION_DONE; other actions return false and get default
    // handling.
    if (paramInt == 6)
    {
      CreateNewSharePointActivity.submitName(this.activity);
      return true;
    }
    return false;
  }
}
