/*
 * Handles the Graph reply for the email field. On error it shows the generic error message.
 * Otherwise it builds sign-up data from the activity's stored Facebook token and user id, adds the
 * email and submits the registration.
 */
package unnamed;

import org.json.JSONObject;

import com.telvetor.zdrive.R;

class FacebookGraphCallback implements GraphCallback {
	final FacebookSessionCallback owner;

	FacebookGraphCallback(FacebookSessionCallback owner) {
		this.owner = owner;
	}

	@Override
	public void onCompleted(JSONObject jsonObject, GraphResponseInfo response) {
		if (response.getError() != null) {
			owner.activity.passwordEntropy(owner.activity.getResources().getString(R.string.generic_error));
		} else {
			String email = jsonObject.optString("email");
			// The third argument is true here and false in TokenCallback; launchSignUpActivity
			// later forwards isEncrypted() as the fromFacebook extra.
			RequestParams signUpData = new RequestParams(owner.activity.facebookToken, owner.activity.facebookUserId, true);
			signUpData.setSourceExtra(email);
			owner.activity.submitRegistration(signUpData);
		}
	}
}
