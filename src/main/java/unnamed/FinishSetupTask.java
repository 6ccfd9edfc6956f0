/*
 * Logs the user out and returns to MainActivity. A progress dialog shows first, then the
 * background step logs out of the cloud account and destroys the XMPP updater. The UI step clears
 * the local session, sets the refresh preference and restarts MainActivity.
 */
package unnamed;

import android.content.Intent;
import android.os.AsyncTask;

import com.telvetor.zdrive.BaseActivity;
import com.telvetor.zdrive.MainActivity;

public class FinishSetupTask extends AsyncTask<Void, Void, Boolean>
{
  final BaseActivity activity;

  public FinishSetupTask(BaseActivity paramBaseActivity)
  {
    this.activity = paramBaseActivity;
  }

  protected Boolean performSetup(Void[] paramArrayOfVoid)
  {
    CloudAccountApi localCloudAccountApi = CloudAccountApi.getInstance(this.activity);
    try
    {
      localCloudAccountApi.logout();
    }
    catch (Exception localException)
    {
      // A failed remote logout is only printed, so the XMPP teardown and the return to
      // MainActivity still happen.
      localException.printStackTrace();
    }
    XmppUpdater.getInstance(this.activity).destroy();
    return null;
  }

  protected void onSetupDone(Boolean paramBoolean)
  {
    // Relies on onPreExecute having created and shown progressDialog.
    this.activity.progressDialog.dismiss();
    this.activity.logout();
    MiscPreferences.setRefresh(this.activity, true);
    Intent localIntent = new Intent(this.activity, MainActivity.class);
    localIntent.setFlags(335544320);
    this.activity.startActivity(localIntent);
    this.activity.finish();
  }

  @Override
  protected Boolean doInBackground(Void... paramArrayOfVoid)
  {
    return performSetup(paramArrayOfVoid);
  }

  @Override
  protected void onPostExecute(Boolean paramBoolean)
  {
    onSetupDone(paramBoolean);
  }

  @Override
  protected void onPreExecute()
  {
    super.onPreExecute();
    if (this.activity.progressDialog == null)
      this.activity.progressDialog = BaseActivity.createProgressDialog(this.activity);
    this.activity.progressDialog.show();
  }
}
