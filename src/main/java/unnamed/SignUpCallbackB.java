/*
 * Handles the result of the registration started by register in the Google token flow. It does the
 * same as SignUpCallbackA: dismiss the dialog, then open login on success, or show the message and
 * open sign-up on error.
 */
package unnamed;

class SignUpCallbackB implements DataCallback {
	final SignInActivity activity;
	final RequestParams signUpData;

	SignUpCallbackB(SignInActivity activity, RequestParams signUpData) {
		this.activity = activity;
		this.signUpData = signUpData;
	}

	@Override
	public void onError(int errorCode, String msg) {
		activity.openMainLogout();
		activity.containsUppercase(msg);
		activity.launchSignUpActivity(signUpData, errorCode);
	}

	@Override
	public void onSuccess(KeyValuePair data) {
		activity.openMainLogout();
		activity.launchLoginActivity(data);
	}
}
