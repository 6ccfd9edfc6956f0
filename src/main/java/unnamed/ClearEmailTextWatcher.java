/*
 * Clears and hides the email error message as soon as the field's text is about to change, so an
 * old error does not stay beside edited input.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.telvetor.zdrive.ChangeEmailActivity;

public class ClearEmailTextWatcher
  implements TextWatcher
{
  final ChangeEmailActivity activity;

  public ClearEmailTextWatcher(ChangeEmailActivity paramChangeEmailActivity)
  {
    this.activity = paramChangeEmailActivity;
  }

  @Override
  public void afterTextChanged(Editable paramEditable)
  {
  }

  @Override
  public void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
  {
    ChangeEmailActivity.getErrorText(this.activity).setText("");
    // Visibility 8 is View.GONE, so the error layout also gives up its space on screen.
    ChangeEmailActivity.getErrorLayout(this.activity).setVisibility(8);
  }

  @Override
  public void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
  {
  }
}
