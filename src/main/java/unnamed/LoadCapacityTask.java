/*
 * Requests the device's storage capacity over XMPP. onPreExecute shows a non-cancelable wait
 * dialog and registers CapacityResponseListener for app_get_device_capacity. The background step
 * then sends the request only when a user id is available and registration returned a manager, and
 * that listener handles the reply rather than this task's result. With no user id, onPostExecute
 * unregisters, dismisses the dialog and restarts with login; an exception unregisters and reports
 * an unknown error on the UI thread.
 */
package unnamed;

import android.os.AsyncTask;

import com.telvetor.zdrive.BaseActivity;
import com.telvetor.zdrive.CreateNewSharePointActivity;

public class LoadCapacityTask extends AsyncTask<String, Void, Boolean>
{
  final CreateNewSharePointActivity activity;
  /**
   * Written in the background step and read afterwards in onPostExecute.
   */
  boolean noSession = false;
  XmppUpdater manager = null;
  final XmppCallback listener = new CapacityResponseListener(this);

  public LoadCapacityTask(CreateNewSharePointActivity paramCreateNewSharePointActivity)
  {
    this.activity = paramCreateNewSharePointActivity;
  }

  protected Boolean loadCapacity(String[] paramArrayOfString)
  {
    try
    {
      String userId = this.activity.session.fetchUserIdIfNeeded();
      if (userId == null)
      {
        this.noSession = true;
      }
      else if (this.manager != null)
      {
        NasSession localXmppClient = CreateNewSharePointActivity.getXmppClient(this.activity);
        String nickname = this.activity.session.getUserInfo().getNickname();
        this.manager.requestDeviceCapacity(localXmppClient, userId, nickname);
      }
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
      if (this.manager != null)
      {
        this.manager.unregisterListener("app_get_device_capacity", this.listener);
      }
      ErrorCode errorCode = ErrorCode.XMPP_UNKNOWN_ERROR;
      ReportRequestErrorRunnable localReportRequestErrorRunnable = new ReportRequestErrorRunnable(this, errorCode);
      this.activity.runOnUiThread(localReportRequestErrorRunnable);
    }
    // Returns null on every path, so the result must not be unboxed.
    return null;
  }

  protected void onCapacityLoaded(Boolean paramBoolean)
  {
    super.onPostExecute(paramBoolean);
    if (this.noSession)
    {
      if (this.manager != null)
      {
        this.manager.unregisterListener("app_get_device_capacity", this.listener);
      }
      if (CreateNewSharePointActivity.getLoadDialog(this.activity) != null)
        CreateNewSharePointActivity.getLoadDialog(this.activity).dismiss();
      this.activity.restartWithLogin();
    }
  }

  @Override
  protected Boolean doInBackground(String... paramArrayOfString)
  {
    return loadCapacity(paramArrayOfString);
  }

  @Override
  protected void onPostExecute(Boolean paramBoolean)
  {
    onCapacityLoaded(paramBoolean);
  }

  @Override
  protected void onPreExecute()
  {
    super.onPreExecute();
    if (!this.activity.isFinishing())
    {
      if (CreateNewSharePointActivity.getLoadDialog(this.activity) == null)
        CreateNewSharePointActivity.setLoadDialog(this.activity, BaseActivity.createWaitDialog(this.activity));
      // Set on every run, reused dialogs included, so the user cannot dismiss it while waiting.
      CreateNewSharePointActivity.getLoadDialog(this.activity).setCancelable(false);
      CreateNewSharePointActivity.getLoadDialog(this.activity).show();
    }
    // Registering here, before the background step sends the request, puts the listener in place
    // before the reply can come back.
    this.manager = XmppUpdater.getInstance(this.activity).registerListener("app_get_device_capacity", this.listener);
  }
}
