/*
 * Result handler for a login attempt with the given account. On both success and error it first
 * calls openMainLogout, then passes the user info with the account, or the exception, to the login
 * activity.
 */
package unnamed;

import com.telvetor.zdrive.LoginActivity;

public class LoginCallback
  implements ResultCallback
{
  final LoginActivity activity;
  final String account;
  
  public LoginCallback(LoginActivity paramLoginActivity, String paramString)
  {
    this.activity = paramLoginActivity;
    this.account = paramString;
  }
  
  public void onError(Exception paramException)
  {
    this.activity.openMainLogout();
    LoginActivity.handleLoginError(this.activity, paramException);
  }
  
  public void onSuccess(UserInfo session)
  {
    this.activity.openMainLogout();
    LoginActivity.handleLoginResult(this.activity, session, this.account);
  }
}
