/*
 * Checks in the background, behind a loading dialog, that a user id can be obtained. It then
 * restarts with login when none is found, or, when the activity has a device id, asks
 * ConnectionManager to connect to that device.
 */
package unnamed;

import android.os.AsyncTask;

import com.telvetor.zdrive.BaseActivity;
import com.telvetor.zdrive.R;

public class ValidateTask extends AsyncTask<String, Void, Boolean>
{
  final BaseActivity activity;
  boolean noSession = false;

  public ValidateTask(BaseActivity paramBaseActivity)
  {
    this.activity = paramBaseActivity;
  }

  protected Boolean validate(String[] paramArrayOfString)
  {
    boolean failed = false;
    try
    {
      if (this.activity.session.fetchUserIdIfNeeded() == null)
      {
        this.noSession = true;
        // Returns true here, but onValidated decides by the noSession flag, not by this result.
        return Boolean.valueOf(true);
      }
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
      String m = this.activity.getResources().getString(R.string.operation_failed_with_server);
      String message = localException.getMessage();
      this.activity.showErrorDialog(m, message, -1);
      // An exception marks the run as failed, yet onValidated still connects when a device id is
      // set, because noSession stays false.
      failed = true;
    }
    return Boolean.valueOf(failed);
  }

  protected void onValidated(Boolean paramBoolean)
  {
    super.onPostExecute(paramBoolean);
    // Dismissed whether or not onPreExecute showed it, guarded only against a dialog that was
    // never created.
    if (BaseActivity.getLoadingDialog(this.activity) != null)
      BaseActivity.getLoadingDialog(this.activity).dismiss();
    if (this.noSession)
    {
      this.activity.restartWithLogin();
      return;
    }
    // An empty device id skips the connection attempt.
    if (!StringUtils.isEmpty(this.activity.deviceId))
    {
      ConnectionManager localConnectionManager = ConnectionManager.getInstance(this.activity);
      String deviceId = this.activity.deviceId;
      localConnectionManager.connect(deviceId);
    }
  }

  @Override
  protected Boolean doInBackground(String... paramArrayOfString)
  {
    return validate(paramArrayOfString);
  }

  @Override
  protected void onPostExecute(Boolean paramBoolean)
  {
    onValidated(paramBoolean);
  }

  @Override
  protected void onPreExecute()
  {
    super.onPreExecute();
    if (!this.activity.isFinishing())
    {
      if (BaseActivity.getLoadingDialog(this.activity) == null)
      {
        BaseActivity.setLoadingDialog(this.activity, BaseActivity.createProgressDialog(this.activity));
      }
      BaseActivity.getLoadingDialog(this.activity).show();
    }
  }
}
