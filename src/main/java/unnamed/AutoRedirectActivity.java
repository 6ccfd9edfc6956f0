/*
 * Restarts with login whenever the activity starts while the session's stored token is empty.
 */
package unnamed;

import com.telvetor.zdrive.BaseActivity;

public abstract class AutoRedirectActivity extends BaseActivity
{
  @Override
  protected void onStart()
  {
    super.onStart();
    if (StringUtils.isEmpty(this.session.getUserInfo().getToken()))
      restartWithLogin();
  }
}
