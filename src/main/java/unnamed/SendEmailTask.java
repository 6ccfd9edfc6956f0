/*
 * Changes the account email in the background behind a non-cancelable progress dialog. The
 * background step turns each API error code into a message string or an already-registered flag.
 * onPostExecute acts on them in order: a message is shown, the flag restarts with login, and
 * otherwise a true result saves the email locally and opens EmailSentActivity with resending
 * allowed. The caller sets the public email field before execute.
 */
package unnamed;

import android.content.Intent;
import android.os.AsyncTask;

import com.telvetor.zdrive.BaseActivity;
import com.telvetor.zdrive.ChangeEmailActivity;
import com.telvetor.zdrive.EmailSentActivity;
import com.telvetor.zdrive.R;

public class SendEmailTask extends AsyncTask<Void, Void, Boolean>
{
	final ChangeEmailActivity activity;
	public String email;
	/**
	 * Non-null means the attempt failed, and it takes priority over every other outcome in
	 * onEmailSent.
	 */
	private String errorMessage = null;
	boolean alreadyRegistered = false;

	private SendEmailTask(ChangeEmailActivity paramChangeEmailActivity)
	{
		this.activity = paramChangeEmailActivity;
	}

	public SendEmailTask(ChangeEmailActivity paramChangeEmailActivity, ChangeEmailEditorListener paramChangeEmailEditorListener)
	{
		this(paramChangeEmailActivity);
	}

	protected Boolean sendEmail(Void[] paramArrayOfVoid)
	{
		boolean updated = false;
		try
		{
			updated = ChangeEmailActivity.getEmailManager(this.activity).updateEmail(this.email);
		}
		catch (ApiException localApiException)
		{
			// Code 6 also marks the stored user as owner and writes the user info back to the
			// session.
			if (localApiException.getErrorCode() == 6)
			{
				this.errorMessage = this.activity.getResources().getString(R.string.email_already_verified);
				UserInfo localUserSession2 = this.activity.session.getUserInfo();
				localUserSession2.setOwner(true);
				this.activity.session.setUserInfo(localUserSession2);
			}
			// Code 201 sets no message, so onEmailSent reaches the restart-with-login branch. For
			// example, code 4 yields the invalid-email message, and any unlisted code falls back
			// to the change-failed text.
			if (201 == localApiException.getErrorCode())
				this.alreadyRegistered = true;
			else if (2 == localApiException.getErrorCode())
				this.errorMessage = this.activity.getResources().getString(R.string.email_change_failed);
			else if (3 == localApiException.getErrorCode())
				this.errorMessage = this.activity.getResources().getString(R.string.email_unchanged);
			else if (4 == localApiException.getErrorCode())
				this.errorMessage = this.activity.getResources().getString(R.string.email_invalid);
			else if (6 == localApiException.getErrorCode())
				this.errorMessage = this.activity.getResources().getString(R.string.email_already_verified);
			else
				this.errorMessage = this.activity.getResources().getString(R.string.email_change_failed);
		}
		catch (Exception localException)
		{
			localException.printStackTrace();
			// Other failures show the exception's own text as the message.
			this.errorMessage = localException.toString();
		}
		return updated;
	}

	protected void onEmailSent(Boolean paramBoolean)
	{
		this.activity.progressDialog.dismiss();
		if (this.errorMessage != null)
		{
			ChangeEmailActivity.showError(this.activity, this.errorMessage);
			return;
		}
		if (this.alreadyRegistered)
		{
			this.activity.restartWithLogin();
			return;
		}
		if (paramBoolean.booleanValue())
		{
			this.activity.session.setEmail(this.email);
			Intent localIntent = new Intent(this.activity, EmailSentActivity.class);
			localIntent.putExtra(EmailSentActivity.canResendExtra, true);
			this.activity.startActivity(localIntent);
		}
	}

	@Override
	protected Boolean doInBackground(Void... paramArrayOfVoid)
	{
		return sendEmail(paramArrayOfVoid);
	}

	@Override
	protected void onPostExecute(Boolean paramBoolean)
	{
		onEmailSent(paramBoolean);
	}

	@Override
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
