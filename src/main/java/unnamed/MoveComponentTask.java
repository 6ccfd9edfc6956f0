/*
 * Starts a server-side move from one path to another on the activity's device. onPreExecute shows
 * a shared non-cancelable progress dialog. doInBackground checks the user id and queues a transfer
 * request whose result goes to MoveCallback. onPostExecute dismisses the dialog and either
 * restarts with login or shows an error message stored by that point.
 */
package unnamed;

import android.os.AsyncTask;

import com.telvetor.zdrive.BaseActivity;
import com.telvetor.zdrive.MoveComponentActivity;
import com.telvetor.zdrive.R;

public class MoveComponentTask
  extends AsyncTask<Void, Void, Boolean>
{
  final String destinationPath;
  final MoveComponentActivity activity;
  String errorMessage = null;
  boolean loginRequired = false;
  private final String sourcePath;
  
  public MoveComponentTask(MoveComponentActivity paramMoveComponentActivity, String paramString1, String paramString2)
  {
    this.activity = paramMoveComponentActivity;
    this.destinationPath = paramString2;
    this.sourcePath = paramString1;
  }
  
  @Override
  protected Boolean doInBackground(Void... paramVarArgs)
  {
    try
    {
      // A null user id sets loginRequired and returns null, which onPostExecute turns into a login
      // restart.
      if (this.activity.session.fetchUserIdIfNeeded() == null)
      {
        this.loginRequired = true;
        return null;
      }
      WebDavLocation localWebDavLocation1 = new WebDavLocation(this.activity.deviceId, this.sourcePath);
      WebDavLocation localWebDavLocation2 = new WebDavLocation(this.activity.deviceId, this.destinationPath);
      FileTransferRequest localFileTransferRequest = new FileTransferRequest(localWebDavLocation1, localWebDavLocation2);
      MoveComponentActivity.getRequestManager(this.activity).enqueue(localFileTransferRequest, new MoveCallback(this));
      // True only means the request was queued; the move finishes later in MoveCallback.
      return Boolean.valueOf(true);
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
      // Throwable.toString prefixes the class name, so the shown text looks like
      // "java.io.IOException: reason".
      this.errorMessage = localException.toString();
    }
    return Boolean.valueOf(false);
  }
  
  @Override
  protected void onPostExecute(Boolean paramBoolean)
  {
    // Dismissed here even though the queued move may still be running; MoveCallback dismisses it
    // again on success.
    this.activity.progressDialog.dismiss();
    if (this.loginRequired)
    {
      this.activity.restartWithLogin();
      return;
    }
    // errorMessage is written by MoveCallback, or by doInBackground when submitting fails. Only a
    // value set before this runs is shown here.
    if (this.errorMessage != null) {
      this.activity.showErrorMessageDialog(this.activity.getResources().getString(R.string.operation_failed_with_server), this.errorMessage, -1);
    }
  }
  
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
