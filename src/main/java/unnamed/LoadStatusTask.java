/*
 * Fetches version information in the background behind a non-cancelable progress dialog. It then
 * clears the login-in-progress flag and checks for an update when the fetch returned true, or
 * checks the login state otherwise.
 */
package unnamed;

import android.os.AsyncTask;

import com.telvetor.zdrive.BaseActivity;

public class LoadStatusTask extends AsyncTask<Void, Void, Boolean>
{
  final BaseActivity activity;

  public LoadStatusTask(BaseActivity paramBaseActivity)
  {
    this.activity = paramBaseActivity;
  }

  protected Boolean loadStatus(Void[] paramArrayOfVoid)
  {
    // Starts false so that a thrown exception leads to the login-state check rather than the
    // update check.
    Boolean result = Boolean.valueOf(false);
    try
    {
      result = this.activity.appConfig.fetchVersionInfo();
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
    return result;
  }

  protected void onLoaded(Boolean paramBoolean)
  {
    // The dialog is dismissed only while the activity is not finishing.
    if ((!this.activity.isFinishing()) && (this.activity.progressDialog != null))
      this.activity.progressDialog.dismiss();
    this.activity.loginInprogress = false;
    if (paramBoolean.booleanValue())
      this.activity.checkForUpdate();
    else
      this.activity.checkLoginState();
  }

  @Override
  protected Boolean doInBackground(Void... paramArrayOfVoid)
  {
    return loadStatus(paramArrayOfVoid);
  }

  @Override
  protected void onPostExecute(Boolean paramBoolean)
  {
    onLoaded(paramBoolean);
  }

  @Override
  protected void onPreExecute()
  {
    super.onPreExecute();
    if (this.activity.progressDialog == null)
    {
      this.activity.progressDialog = BaseActivity.createProgressDialog(this.activity);
      this.activity.progressDialog.setCancelable(false);
    }
    this.activity.progressDialog.show();
  }
}
