/*
 * Creates a share link for the activity's share point off the UI thread, then shares it on
 * success. doInBackground sends a permission string chosen from the edit flag, along with the
 * selected number as a string. onPostExecute dismisses the progress dialog. It then restarts with
 * login, stops if an error was already reported, shares the link, or shows an unknown error when
 * no link came back.
 */
package unnamed;

import android.os.AsyncTask;

import com.telvetor.zdrive.BaseActivity;
import com.telvetor.zdrive.FolderShareSettingActivity;
import com.telvetor.zdrive.R;

public class ShareFolderTask
  extends AsyncTask<Void, Void, String>
{
  final FolderShareSettingActivity activity;
  boolean loginRequired = false;
  private String errorMessage = null;
  
  public ShareFolderTask(FolderShareSettingActivity paramFolderShareSettingActivity)
  {
    this.activity = paramFolderShareSettingActivity;
  }
  
  @Override
  protected String doInBackground(Void... paramVarArgs)
  {
    String link = null;
    try
    {
      String permission;
      // The editable flag selects which of two strings is sent to createShareLink.
      if (FolderShareSettingActivity.isCanEdit(this.activity)) {
        permission = "2";
      } else {
        permission = "1";
      }
      // For example, a selected number of 7 is sent as "7".
      String expiry = String.valueOf(FolderShareSettingActivity.getSelectedNumber(this.activity));
      link = FolderShareSettingActivity.getSettingsManager(this.activity).createShareLink(this.activity.deviceId, FolderShareSettingActivity.getSharePointName(this.activity), permission, expiry);
    }
    catch (ApiException localApiException)
    {
      // Code 201 only flags a login restart, and no dialog is shown for it.
      if (201 == localApiException.getErrorCode())
      {
        this.loginRequired = true;
      }
      else
      {
        this.errorMessage = localApiException.getMessage();
        this.activity.showErrorDialog(this.activity.getResources().getString(R.string.operation_failed_with_server), this.errorMessage, localApiException.getErrorCode());
      }
    }
    catch (Exception localException)
    {
      // Any non-API failure uses the generic unknown-error text with RESTFUL_UNKNOWN_ERROR's code.
      this.errorMessage = this.activity.getResources().getString(R.string.error_unknown);
      this.activity.showErrorDialog(this.activity.getResources().getString(R.string.operation_failed_with_server), this.errorMessage, ErrorCode.RESTFUL_UNKNOWN_ERROR.code);
    }
    return link;
  }
  
  @Override
  protected void onPostExecute(String paramString)
  {
    this.activity.progressDialog.dismiss();
    if (this.loginRequired)
    {
      this.activity.restartWithLogin();
      return;
    }
    // A set errorMessage means doInBackground already requested an error dialog, so nothing more
    // is shown.
    if (this.errorMessage != null) {
      return;
    }
    if (paramString != null)
    {
      FolderShareSettingActivity.shareLink(this.activity, paramString);
      return;
    }
    // Reached when createShareLink returned null without throwing.
    this.activity.showErrorDialog(this.activity.getResources().getString(R.string.operation_failed_with_server), this.activity.getResources().getString(R.string.error_unknown), ErrorCode.RESTFUL_UNKNOWN_ERROR.code);
  }
  
  protected void onPreExecute()
  {
    super.onPreExecute();
    // Unlike the move and main tasks, this task does not call setCancelable(false) on a newly
    // created dialog.
    if (this.activity.progressDialog == null) {
      this.activity.progressDialog = BaseActivity.createProgressDialog(this.activity);
    }
    this.activity.progressDialog.show();
  }
}
