/*
 * Base sign-in screen where two account flows end in one registration request. Facebook goes
 * through tryAutoLogin, FacebookSessionCallback, FacebookGraphCallback and then
 * submitRegistration. For Google, openMainKeepLogin builds apiClient; once connected, onConnected
 * fetches a token, and TokenCallback passes it to register. Both requests finish in a
 * SignUpCallback, which hides the progress dialog and opens either the login screen or the sign-up
 * screen. Subclasses show errors through passwordEntropy.
 */
package unnamed;

import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.telvetor.zdrive.BaseActivity;
import com.telvetor.zdrive.EmailVerificationActivity;
import com.telvetor.zdrive.NASListActivity;
import com.telvetor.zdrive.OAuthLoginActivity;
import com.telvetor.zdrive.OAuthSignUpActivity;

public abstract class SignInActivity extends BaseActivity implements //
		ApiConnectionCallbacks, //
		ConnectionFailedListener {
	private static final String TAG = SignInActivity.class.getSimpleName();
	public boolean signingIn;
	/**
	 * Cleared on connection and on any failure that is not resolved; onConnectionFailed tries a
	 * resolution only while this is true.
	 */
	public boolean resolvingError;
	public String accountName = "";
	public LoginSession session2;
	public ccj apiClient;
	String facebookUserId = "";
	String facebookToken = "";

	void launchLoginActivity(KeyValuePair pair) {
		Intent myIntent = new Intent(this, OAuthLoginActivity.class);
		myIntent.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
		myIntent.putExtra(OAuthLoginActivity.emailExtra, pair.getValue());
		startActivity(myIntent);
	}

	/**
	 * Only error code 2 opens sign-up in bind mode; every other code opens it in normal mode.
	 */
	void launchSignUpActivity(RequestParams signUpData, int errCode) {
		Intent myIntent = new Intent(this, OAuthSignUpActivity.class);
		myIntent.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
		myIntent.putExtra(OAuthSignUpActivity.userIdExtra, signUpData.getDestination());
		myIntent.putExtra(OAuthSignUpActivity.accessTokenExtra, signUpData.getSource());
		myIntent.putExtra(OAuthSignUpActivity.emailExtra, signUpData.getSourceExtra());
		myIntent.putExtra(OAuthSignUpActivity.fromFacebookExtra, signUpData.isEncrypted());
		if (errCode == 2) {
			myIntent.putExtra(OAuthSignUpActivity.shouldBindExtra, true);
		} else {
			myIntent.putExtra(OAuthSignUpActivity.shouldBindExtra, false);
		}
		this.startActivity(myIntent);
	}

	/**
	 * A resolvable error starts its resolution intent with request code 1000; any other error
	 * shows its message, unless that message is null.
	 */
	void handleSignInError(Exception e) {
		if (e instanceof ResolvableException) {
			startActivityForResult(((ResolvableException) e).getResolution(), 1000);
		} else {
			containsUppercase(e.getMessage());
		}
	}

	void submitRegistration(RequestParams signUpData) {
		dismissDialogs();
		(new FetchDataTask(this, signUpData, new SignUpCallbackA(this, signUpData))).execute();
	}

	public abstract void passwordEntropy(String errorMessage);

	public void tryAutoLogin() {
		session2 = SessionFactory.getSession();
		AccountService.getInstance().login(session2, new FacebookSessionCallback(this));
	}

	@Override
	public void onConnectionSuspended(int i) {
		Log.d(TAG, "onConnectionSuspended");
	}

	@Override
	public void onConnected(Bundle connectionHint) {
		dismissDialogs();
		resolvingError = false;

		// The token fetch starts only for a non-null, non-empty account name.
		accountName = AuthConstants.accountApi.getAccountName(apiClient);
		if (accountName != null && accountName.length() > 0) {
			(new TokenFetchTask(this, accountName, apiClient, new TokenCallback(this))).execute();
		}
	}

	@Override
	public void onConnectionFailed(ConnectionResult result) {
		// A resolution is tried only while resolvingError is set and result.a() returns true; if
		// sending its intent fails, the client is disconnected.
		if (resolvingError && result.a()) {
			try {
				result.a(this, 0);
			} catch (IntentSender.SendIntentException e) {
				apiClient.disconnect();
			}
		} else {
			resolvingError = false;
		}
	}

	public void register(RequestParams signUpData) {
		dismissDialogs();
		(new FetchDataTask(this, signUpData, new SignUpCallbackB(this, signUpData))).execute();
	}

	/**
	 * Null messages are dropped here, so passwordEntropy is never called with null.
	 */
	public void containsUppercase(String errorMsg) {
		if (errorMsg != null) {
			passwordEntropy(errorMsg);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		AppInitializer.init(getApplicationContext());
		super.onCreate(savedInstanceState);
	}

	public void openMainKeepLogin() {
		// Builds the client without connecting it; this activity receives both the connection and
		// the failure callbacks.
		apiClient = new cck(this).addConnectionCallbacks(this).addOnConnectionFailedListener(this).addApi(AuthConstants.SIGN_IN_API)
				.addApi(AuthConstants.PROFILE_API).build();
	}

	/**
	 * Despite its name, this creates a non-cancelable progress dialog on first use and shows it;
	 * openMainLogout dismisses it.
	 */
	public void dismissDialogs() {
		if (progressDialog == null) {
			progressDialog = createProgressDialog(this);
			progressDialog.setCancelable(false);
		}
		progressDialog.show();
	}

	protected void openMainLogout() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	public void clearLoginState() {
		Intent intent = new Intent(this, EmailVerificationActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
		intent.putExtra(EmailVerificationActivity.canResendExtra, true);
		startActivity(intent);
	}

	public void refreshRegistration() {
		startActivity(new Intent(this, NASListActivity.class));
	}
}
