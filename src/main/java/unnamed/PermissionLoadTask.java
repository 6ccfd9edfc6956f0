/*
 * Creates a share link for the activity's share point and hands it to the email step. onPreExecute
 * shows the progress dialog. loadInBackground calls createShareLink with the component's device id
 * and the share point name, and records either that API error 201 occurred or an error message.
 * onLoadFinished always dismisses the dialog, then either restarts with login, shares the link, or
 * shows an unknown-error dialog when no link came back and no error was recorded.
 */
package unnamed;

import android.os.AsyncTask;

import com.telvetor.zdrive.BaseActivity;
import com.telvetor.zdrive.R;
import com.telvetor.zdrive.WhoCanAccessActivity;

public class PermissionLoadTask extends AsyncTask
{
    final WhoCanAccessActivity activity;
    /**
     * Non-null only after an error dialog has already been shown in the background step.
     * onLoadFinished then only dismisses the progress dialog.
     */
    private String errorMessage;
    /**
     * Set only for API error code 201, and it takes precedence over every other outcome in
     * onLoadFinished.
     */
    boolean loadFailed;

    private PermissionLoadTask(WhoCanAccessActivity activity) {
        super();
        this.errorMessage = null;
        this.loadFailed = false;
        this.activity = activity;
    }

    public PermissionLoadTask(WhoCanAccessActivity activity, EditPermissionClickListener listener) {
        this(activity);
    }

    protected String loadInBackground(Void... params) {
        String webUrl = null;
        try {
            String deviceId = WhoCanAccessActivity.getComponent(this.activity).getDeviceID();
            String resource = WhoCanAccessActivity.getSharePointName(this.activity);
            webUrl = this.activity.dbHelper.createShareLink(deviceId, resource, "1", "5");
        }
        catch (ApiException apiException) {
            // Code 201 only sets the flag, so the restart happens in onLoadFinished. Any other API
            // code shows the server message at once.
            if (201 == apiException.getErrorCode()) {
                this.loadFailed = true;
            }
            else {
                this.errorMessage = apiException.getMessage();
                this.activity.showErrorDialog(this.activity.getResources().getString(R.string.operation_failed_with_server), this.errorMessage, apiException.getErrorCode());
            }
        }
        catch (Exception e) {
            this.errorMessage = this.activity.getResources().getString(R.string.error_unknown);
            this.activity.showErrorDialog(this.activity.getResources().getString(R.string.operation_failed_with_server), this.errorMessage, ErrorCode.RESTFUL_UNKNOWN_ERROR.code);
        }
        return webUrl;
    }

    protected void onLoadFinished(String result) {
        WhoCanAccessActivity.dismissProgress(this.activity);
        if (this.loadFailed) {
            this.activity.restartWithLogin();
        }
        else if (this.errorMessage == null) {
            // A null link with no recorded error still gets the unknown-error dialog.
            if (result != null) {
                WhoCanAccessActivity.shareLinkByEmail(this.activity, result);
            }
            else {
                this.activity.showErrorDialog(this.activity.getResources().getString(R.string.operation_failed_with_server), this.activity.getResources().getString(R.string.error_unknown), ErrorCode.RESTFUL_UNKNOWN_ERROR.code);
            }
        }
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        return this.loadInBackground((Void[])objects);
    }

    @Override
    protected void onPostExecute(Object o) {
        this.onLoadFinished((String)o);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (this.activity.progressDialog == null) {
            this.activity.progressDialog = BaseActivity.createProgressDialog(this.activity);
        }
        this.activity.progressDialog.show();
    }
}
