/*
 * Receives the result of a queued rename and turns it into UI feedback on the owning task's
 * activity. Failures are sorted by exception type: I/O errors become a parsed WebDAV ErrorCode,
 * and other errors become a text message stored in the task's errorMessage. Each failure is shown
 * through a runnable posted with runOnUiThread. Success closes the progress dialog, sends
 * analytics for the parent component and applies the rename in the activity.
 */
package unnamed;

import com.telvetor.zdrive.RenameActivity;

import java.io.IOException;

import org.json.JSONException;

class RenameProgressListener implements RequestCallback {

    final RenameAsyncTask task;

    RenameProgressListener(RenameAsyncTask task) {
        this.task = task;
    }

    @Override
    public void onProgress(long requestId, long current, long total) {
    }

    @Override
    public void onFailure(long requestId, Exception exception) {
        // IOException is tested first, so any IOException subclass takes this path rather than a
        // later branch.
        if (exception instanceof IOException) {
            exception.printStackTrace();
            ErrorCode errorCode = this.task.activity.parseWebdavError(exception.toString());
            this.task.activity.runOnUiThread(
                    new ShowRenameErrorRunnable(this, errorCode));
        } else if (exception instanceof ApiException) {
            this.task.errorMessage = exception.getMessage();
            if (this.task.errorMessage == null || this.task.errorMessage
                    .length() == 0) {
                // An exception with a null or empty message falls back to a fixed string resource.
                this.task.errorMessage = this.task.activity.getResources()
                        .getString(2131165508);
            }

            this.task.activity.runOnUiThread(
                    new ShowRenameMessageRunnable(this));
            exception.printStackTrace();
        } else if (exception instanceof JSONException) {
            this.task.errorMessage = exception.getMessage();
            if (this.task.errorMessage == null || this.task.errorMessage
                    .length() == 0) {
                this.task.errorMessage = this.task.activity.getResources()
                        .getString(2131165508);
            }

            // Shown through ShowRenameDetailRunnable, which reads errorMessage when it runs.
            this.task.activity.runOnUiThread(
                    new ShowRenameDetailRunnable(this));
            exception.printStackTrace();
        } else {
            this.task.errorMessage = exception.getMessage();
            if (this.task.errorMessage == null || this.task.errorMessage
                    .length() == 0) {
                this.task.errorMessage = this.task.activity.getResources()
                        .getString(2131165508);
            }

            this.task.activity.runOnUiThread(
                    new ShowRenameMessageRunnable(this));
            exception.printStackTrace();
        }

    }

    @Override
    public void onSuccess(long requestId, Object result) {
        this.task.activity.progressDialog.dismiss();
        // Analytics are sent only when the activity has a parent component, and that component's
        // WebDAV path feeds the thumbnail URL.
        if (RenameActivity.getParentComponent(
                this.task.activity) != null) {
            String url = RenameActivity.buildThumbnailUrl(this.task.activity,
                    RenameActivity.getParentComponent(this.task.activity), RenameActivity.getParentComponent(
                            this.task.activity).getWebDAVPath());
            this.task.activity.sendAnalytics(url);
        }

        RenameActivity.applyRename(this.task.activity);
    }
}
