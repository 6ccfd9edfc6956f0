/*
 * Background task that makes sure the session has a user id, then connects to the device.
 * onPreExecute shows the loading dialog. The background step returns true to stop (missing id or
 * any exception) and false to go on. The post step dismisses the dialog and either restarts with
 * login, or shows the progress dialog and connects, leaving NasLoadCallback to finish.
 */
package unnamed;

import android.os.AsyncTask;

import com.telvetor.zdrive.BaseActivity;
import com.telvetor.zdrive.NASFileInfoActivity;
import com.telvetor.zdrive.R;

public class NasLoadTask extends AsyncTask {
    final NASFileInfoActivity activity;
    /**
     * Set only when the session yields no user id; it makes the post step restart with login.
     */
    boolean loadFailed = false;

    public NasLoadTask(NASFileInfoActivity activity) {
        super();
        this.activity = activity;
    }

    protected Boolean loadInBackground(String... params) {
        try {
            if (activity.session.fetchUserIdIfNeeded() == null) {
                loadFailed = true;
                // The post step checks loadFailed before the result, so this path always restarts
                // with login; exceptions also return true but leave loadFailed false, so only an
                // error dialog follows.
                return true;
            }
        } catch (ApiException ex) {
            activity.showErrorDialog(
                    activity.getResources().getString(R.string.error), ex.getMessage(), ex.getErrorCode());
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            activity.showErrorDialog(
                    activity.getResources().getString(R.string.error), e.getMessage(), -1);
            return true;
        }
        return false;
    }

    protected void handleResult(Boolean result) {
        super.onPostExecute(result);

        if (NASFileInfoActivity.getLoadingDialog(activity) != null) {
            NASFileInfoActivity.getLoadingDialog(activity).dismiss();
        }

        if (loadFailed) {
            activity.restartWithLogin();
        } else {
            // Connecting happens only for a false result: a user id fetched without error gives
            // false, and the device named by deviceId is then connected.
            if (!activity.isFinishing() && !result) {
                if (!activity.isFinishing()) {
                    if (NASFileInfoActivity.getProgressDialog(activity) == null) {
                        NASFileInfoActivity.setProgressDialog(activity, BaseActivity.createProgressDialog(activity));
                    }

                    NASFileInfoActivity.getProgressDialog(activity).show();
                }

                ConnectionManager.getInstance(activity).connect(activity.deviceId, new NasLoadCallback(this));
            }
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        if (!activity.isFinishing()) {
            if (NASFileInfoActivity.getLoadingDialog(activity) == null) {
                NASFileInfoActivity.setLoadingDialog(activity, BaseActivity.createProgressDialog(activity));
            }

            NASFileInfoActivity.getLoadingDialog(activity).show();
        }
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        return loadInBackground((String[]) objects);
    }

    @Override
    protected void onPostExecute(Object object) {
        handleResult((Boolean) object);
    }
}
