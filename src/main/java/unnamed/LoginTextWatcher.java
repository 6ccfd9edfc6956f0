/*
 * Hides the login error panel as soon as the watched text starts to change; only beforeTextChanged
 * does any work, and the other two callbacks are empty.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.telvetor.zdrive.LoginActivity;

public class LoginTextWatcher
  implements TextWatcher
{
  final LoginActivity activity;
  
  public LoginTextWatcher(LoginActivity paramLoginActivity)
  {
    this.activity = paramLoginActivity;
  }
  
  public void afterTextChanged(Editable paramEditable) {}
  
  public void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
  {
    // 8 is View.GONE, so the hidden panel takes no layout space.
    this.activity.errorLayout.setVisibility(8);
  }
  
  public void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {}
}
