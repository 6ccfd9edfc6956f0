/*
 * Background task that queues a WebDAV rename as a transfer from one location to another on the
 * activity's device, and manages the shared progress dialog around it. onPreExecute shows the
 * dialog, doInBackground only enqueues the request with a RenameProgressListener, and
 * onPostExecute closes the dialog and reports an enqueue failure as a toast. The outcome of the
 * rename itself arrives later through that listener, which writes errorMessage back into this
 * task.
 */
package unnamed;

import android.os.AsyncTask;
import android.widget.Toast;

import com.telvetor.zdrive.BaseActivity;
import com.telvetor.zdrive.RenameActivity;

public class RenameAsyncTask extends AsyncTask {

    final RenameActivity activity;
    /**
     * Set by the background step or by RenameProgressListener, and read on the UI thread to show
     * failures.
     */
    String errorMessage = null;
    boolean refreshOnSuccess = false;
    private final String name;
    private final String path;

    public RenameAsyncTask(RenameActivity activity, String name, String path) {
        super();
        this.activity = activity;
        this.name = name;
        this.path = path;
    }

    protected Boolean renameInBackground(Void... params) {
        FileTransferRequest fileTransferRequest;

        try {
            WebDavLocation source = new WebDavLocation(this.activity.deviceId, this.name);
            WebDavLocation target = new WebDavLocation(this.activity.deviceId, this.path);
            fileTransferRequest = new FileTransferRequest(source, target);
            RenameActivity.getPreferenceStore(this.activity)
                    .enqueue(fileTransferRequest, new RenameProgressListener(this));
            // True means only that the request was queued, not that the rename finished.
            return true;
        } catch (Exception exception) {
            exception.printStackTrace();
            this.errorMessage = exception.toString();
            return false;
        }
    }

    protected void finishRename(Boolean result) {
        this.activity.progressDialog.dismiss();
        if (!Boolean.TRUE.equals(result)) {
            Toast.makeText(this.activity, this.errorMessage, Toast.LENGTH_LONG).show();
            return;
        }
        if (this.refreshOnSuccess) {
            this.activity.restartWithLogin();
        }

    }

    @Override
    protected Object doInBackground(Object[] params) {
        return this.renameInBackground((Void[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        this.finishRename((Boolean) result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (this.activity.progressDialog == null) {
            this.activity.progressDialog = BaseActivity.createProgressDialog(this.activity);
            this.activity.progressDialog.setCancelable(false);
        }

        this.activity.progressDialog.show();
    }
}
