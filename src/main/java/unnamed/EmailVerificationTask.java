/*
 * Asks the email manager to verify the user's email in the background, with a progress dialog that
 * cannot be cancelled showing in the meantime. On success, the post-execute step dismisses the
 * dialog and opens EmailSentActivity with resending disabled. On failure, the dialog is still
 * dismissed, and the background step has already shown an error dialog. An ApiException with code
 * 6 is reported with the email_already_verified message and marks the stored user info as owner.
 */
package unnamed;

import android.content.Intent;
import android.os.AsyncTask;

import com.telvetor.zdrive.BaseActivity;
import com.telvetor.zdrive.EmailSentActivity;
import com.telvetor.zdrive.EmailVerificationActivity;
import com.telvetor.zdrive.R;

public class EmailVerificationTask extends AsyncTask<Void, Void, Boolean> {
    private String errorMessage;
    /**
     * The address to verify. Callers assign it before execute, because doInBackground reads it.
     */
    public String email;
    final EmailVerificationActivity activity;

    public EmailVerificationTask(EmailVerificationActivity activity) {
        this.activity = activity;
    }

    protected Boolean verifyEmailInBackground(Void... params) {
        // Stays false if verification throws, so no navigation follows.
        Boolean result = false;

        try {
            result = EmailVerificationActivity.getEmailManager(this.activity).verifyEmail(this.email);
        } catch (ApiException e) {
            this.errorMessage = this.activity.getResources().getString(R.string.error_send_failed);
            if (e.getErrorCode() == 6) {
                this.errorMessage = this.activity.getResources().getString(R.string.email_already_verified);
                // The user info is read, changed and written back, so the session stores the
                // updated owner flag.
                UserInfo session = this.activity.session.getUserInfo();
                session.setOwner(true);
                this.activity.session.setUserInfo(session);
            }

            this.activity.showErrorDialog(this.activity.getResources().getString(R.string.generic_error), errorMessage, e.getErrorCode());
        } catch (Exception ex) {
            ex.printStackTrace();
            this.activity.showErrorDialog(this.activity.getResources().getString(R.string.generic_error), ex.toString(), ErrorCode.RESTFUL_UNKNOWN_ERROR.code);
        }

        return result;
    }

    protected void onVerifyResult(Boolean result) {
        this.activity.progressDialog.dismiss();
        if (result) {
            Intent intent = new Intent(this.activity, EmailSentActivity.class);
            intent.setFlags(8388608);
            intent.putExtra(EmailSentActivity.canResendExtra, false);
            this.activity.startActivity(intent);
        }

    }

    @Override
    protected Boolean doInBackground(Void... params) {
        return verifyEmailInBackground(params);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        onVerifyResult(result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // The dialog is created once and then reused by later runs.
        if (this.activity.progressDialog == null) {
            this.activity.progressDialog = BaseActivity.createProgressDialog(this.activity);
            this.activity.progressDialog.setCancelable(false);
        }

        this.activity.progressDialog.show();
    }
}
