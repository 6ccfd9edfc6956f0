/*
 * Creates a share on the device in the background. onPreExecute shows a progress dialog, builds
 * the share path from the selected folder and the typed name, and registers CreateShareListener
 * for app_create_new_share. The background step sends the request only when a user id is known and
 * registration returned a manager; the listener then handles the reply. If no user id can be
 * fetched, onPostExecute unregisters, dismisses the dialog and restarts with login, and any
 * exception unregisters and shows an unknown-error message on the UI thread.
 */
package unnamed;

import android.os.AsyncTask;

import com.telvetor.zdrive.BaseActivity;
import com.telvetor.zdrive.CreateNewSharePointActivity;

public class CreateSharePointTask extends AsyncTask<String, Void, Boolean>
{
  final CreateNewSharePointActivity activity;
  /**
   * Set on the background thread and read in onPostExecute, which AsyncTask runs after
   * doInBackground returns.
   */
  boolean noSession = false;
  /**
   * Stays null until onPreExecute registers the listener; the request is skipped while it is null.
   */
  XmppUpdater manager = null;
  private final XmppCallback listener = new CreateShareListener(this);
  String path;

  public CreateSharePointTask(CreateNewSharePointActivity paramCreateNewSharePointActivity)
  {
    this.activity = paramCreateNewSharePointActivity;
  }

  protected Boolean createShare(String[] paramArrayOfString)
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
        String shareName = CreateNewSharePointActivity.getCurrentPath(this.activity);
        String sharePath = this.path;
        this.manager.requestCreateShare(localXmppClient, userId, nickname, shareName, sharePath);
      }
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
      if (this.manager != null)
      {
        this.manager.unregisterListener("app_create_new_share", this.listener);
      }
      ErrorCode errorCode = ErrorCode.XMPP_UNKNOWN_ERROR;
      ShowTaskErrorRunnable localShowTaskErrorRunnable = new ShowTaskErrorRunnable(this, errorCode);
      this.activity.runOnUiThread(localShowTaskErrorRunnable);
    }
    // Returns null on every path; the outcome arrives through the listener, not this value.
    return null;
  }

  protected void onShareCreated(Boolean paramBoolean)
  {
    super.onPostExecute(paramBoolean);
    if (this.noSession)
    {
      if (this.manager != null)
      {
        this.manager.unregisterListener("app_create_new_share", this.listener);
      }
      if (CreateNewSharePointActivity.getCreateDialog(this.activity) != null)
        CreateNewSharePointActivity.getCreateDialog(this.activity).dismiss();
      this.activity.restartWithLogin();
    }
  }

  @Override
  protected Boolean doInBackground(String... paramArrayOfString)
  {
    return createShare(paramArrayOfString);
  }

  @Override
  protected void onPostExecute(Boolean paramBoolean)
  {
    onShareCreated(paramBoolean);
  }

  @Override
  protected void onPreExecute()
  {
    super.onPreExecute();
    if (!this.activity.isFinishing())
    {
      if (CreateNewSharePointActivity.getCreateDialog(this.activity) == null)
        CreateNewSharePointActivity.setCreateDialog(this.activity, BaseActivity.createProgressDialog(this.activity));
      CreateNewSharePointActivity.getCreateDialog(this.activity).show();
    }
    String name = CreateNewSharePointActivity.getNameField(this.activity).getText().toString();
    CreateNewSharePointActivity.setCurrentPath(this.activity, name);
    // With folder "Photos" selected in the spinner and "Trip" typed as the name, path becomes
    // "Photos/Trip".
    String pathNew = (String) CreateNewSharePointActivity.getSpinnerValues(this.activity).get(CreateNewSharePointActivity.getSelectedIndex(this.activity)) + "/"
        + CreateNewSharePointActivity.getCurrentPath(this.activity);
    this.path = pathNew;
    // Registering here puts the listener in place before the background step sends the request.
    this.manager = XmppUpdater.getInstance(this.activity).registerListener("app_create_new_share", this.listener);
  }
}
