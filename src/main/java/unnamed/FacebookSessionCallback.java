/*
 * Receives the outcome of the Facebook login started by SignInActivity.tryAutoLogin and writes the
 * session's user id and token into the activity. Cancel and failure set both fields to null, and
 * failure also shows the exception message. On success with both values present, it builds a Graph
 * request with a fields=email parameter whose callback, FacebookGraphCallback, turns the reply
 * into a registration.
 */
package unnamed;

import android.os.Bundle;

import com.facebook.GraphRequest;

import com.telvetor.zdrive.R;

class FacebookSessionCallback implements SessionCallback<SessionResult> {
	final SignInActivity activity;

	FacebookSessionCallback(SignInActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel() {
		activity.facebookUserId = null;
		activity.facebookToken = null;
	}

	@Override
	public void onFailure(SessionException e) {
		activity.facebookUserId = null;
		activity.facebookToken = null;
		activity.passwordEntropy(e.getMessage());
	}

	@Override
	public void onSuccess(SessionResult result) {
		activity.facebookUserId = result.getSession().getUserId();
		activity.facebookToken = result.getSession().getAccessToken();
		// Without both values no sign-up data can be built, so the generic error is shown and no
		// Graph request is made.
		if (activity.facebookUserId == null || activity.facebookToken == null) {
			activity.passwordEntropy(activity.getResources().getString(R.string.generic_error));
		} else {
			// requesting email address
			GraphRequest request = GraphRequest.a(result.getSession(), new FacebookGraphCallback(this));
			Bundle parameters = new Bundle();
			parameters.putString("fields", "email");
			request.a(parameters);
			request.j();
		}
	}
}
