/*
 * Refreshes the session token off the UI thread while a non-cancelable progress dialog is shown.
 * Back on the UI thread, it either restarts with login or stores any new user info and opens the
 * NAS list. onPreExecute creates the activity's shared progress dialog only if none exists yet,
 * and onPostExecute dismisses it.
 */
package unnamed;

import android.content.Intent;
import android.os.AsyncTask;

import com.telvetor.zdrive.BaseActivity;
import com.telvetor.zdrive.MainActivity;
import com.telvetor.zdrive.NASListActivity;

public class MainLoadTask
  extends AsyncTask<Void, Void, UserInfo>
{
  final MainActivity activity;
  /**
   * Written in doInBackground and read in onPostExecute, which AsyncTask runs after the background
   * work completes.
   */
  boolean loginRequired = false;
  
  public MainLoadTask(MainActivity paramMainActivity)
  {
    this.activity = paramMainActivity;
  }
  
  @Override
  protected UserInfo doInBackground(Void... paramVarArgs)
  {
    // Null if the refresh throws, so onPostExecute keeps the stored session and still goes on to
    // the NAS list.
    UserInfo localUserInfo = null;
    try
    {
      localUserInfo = MainActivity.getSessionManager(this.activity).refreshToken();
    }
    catch (ApiException localApiException)
    {
      // Only error code 201 forces a new login. Other failures fall through with the stored
      // session.
      if (201 == localApiException.getErrorCode()) {
        this.loginRequired = true;
      }
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
    return localUserInfo;
  }
  
  @Override
  protected void onPostExecute(UserInfo paramUserSession2)
  {
    // The dismiss is skipped while the activity is finishing, but the restart or NAS list launch
    // below still runs.
    if ((!this.activity.isFinishing()) && (this.activity.progressDialog != null)) {
      this.activity.progressDialog.dismiss();
    }
    // Returns before the NAS list is opened, so a 201 failure never reaches it.
    if (this.loginRequired)
    {
      this.activity.restartWithLogin();
      return;
    }
    if (paramUserSession2 != null) {
      this.activity.session.setUserInfo(paramUserSession2);
    }
    Intent localIntent = new Intent(this.activity, NASListActivity.class);
    this.activity.startActivity(localIntent);
  }
  
  protected void onPreExecute()
  {
    super.onPreExecute();
    // The dialog is created once and reused across later runs of this task.
    if (this.activity.progressDialog == null)
    {
      this.activity.progressDialog = BaseActivity.createProgressDialog(this.activity);
      this.activity.progressDialog.setCancelable(false);
    }
    this.activity.progressDialog.show();
  }
}
