/*
 * Requests a password reset for the address in the public email field, which must be set before
 * execute because the task ignores its parameters. The background step records any exception.
 * onPostExecute closes the shared progress dialog and then shows the most specific error, or on
 * success logs out and opens the confirmation screen with the email.
 */
package unnamed;

import android.content.Intent;
import android.os.AsyncTask;

import com.telvetor.zdrive.BaseActivity;
import com.telvetor.zdrive.R;
import com.telvetor.zdrive.ResetPasswordActivity;
import com.telvetor.zdrive.ResetPasswordConfirmActivity;

public class ResetPasswordAsyncTask extends AsyncTask {

    public String email;
    /**
     * Kept so finishReset can check its error code.
     */
    private ApiException error;
    final ResetPasswordActivity activity;
    private String errorMessage = null;

    private ResetPasswordAsyncTask(ResetPasswordActivity activity) {
        super();
        this.activity = activity;
    }

    public ResetPasswordAsyncTask(ResetPasswordActivity activity, ResetPasswordEditorActionListener listener) {
        this(activity);
    }

    protected Boolean resetInBackground(Void... params) {

        boolean success = false;
        try {
            success = ResetPasswordActivity.getAccountManager(this.activity).requestPasswordReset(this.email);

        } catch (ApiException exception) {
            this.error = exception;
            this.errorMessage = exception.getMessage();
        } catch (Exception exception2) {
            // Other exceptions are logged and their text is shown by finishReset.
            exception2.printStackTrace();
            this.errorMessage = exception2.toString();
        }

        // Stays false whenever an exception was caught.
        return success;
    }


    protected void finishReset(Boolean result) {
        this.activity.progressDialog.dismiss();
        // An ApiException with error code 1 shows the send-failed string instead of the
        // exception's own text; for example, code 2 with message "x" falls through and shows "x".
        if (this.error != null && 1 == this.error.getErrorCode()) {
            String message = this.activity.getResources().getString(R.string.error_send_failed);
            ResetPasswordActivity.showErrorFor(this.activity, message);
        } else if (this.errorMessage != null) {
            ResetPasswordActivity.showErrorFor(this.activity, this.errorMessage);
        } else if (result) {
            this.activity.logout();
            Intent intent = new Intent(this.activity, ResetPasswordConfirmActivity.class);
            intent.setFlags(8388608);
            intent.putExtra(ResetPasswordConfirmActivity.EXTRA_EMAIL, this.email);
            this.activity.startActivity(intent);
        }

    }

    @Override
    protected Object doInBackground(Object[] params) {
        return this.resetInBackground();
    }

    @Override
    protected void onPostExecute(Object result) {
        this.finishReset((Boolean) result);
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
