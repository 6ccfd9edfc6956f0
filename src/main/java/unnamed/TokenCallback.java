/*
 * Receives the Google token fetch. An error dismisses the dialog and goes to handleSignInError. A
 * token becomes non-Facebook sign-up data built with the account name, which is passed to
 * register.
 */
package unnamed;

class TokenCallback implements TokenFetchCallback {
	final SignInActivity activity;

	TokenCallback(SignInActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onError(Exception e) {
		activity.openMainLogout();
		activity.handleSignInError(e);
	}

	@Override
	public void onSuccess(String token) {
		RequestParams signUpData = new RequestParams(token, activity.accountName, false);
		signUpData.setSourceExtra(activity.accountName);
		activity.register(signUpData);
	}
}
