package unnamed;

import com.telvetor.zdrive.OAuthSignUpActivity;

/**
 * OAuth signup callback.
 * 
 */
public class OAuthSignUpCallback implements ListCallback {

    final OAuthSignUpActivity activity;

    public OAuthSignUpCallback(OAuthSignUpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(UserInfo user) {
        // Called before the handoff on both success and error.
        activity.openMainLogout();
        OAuthSignUpActivity.onSignUpSuccess(activity, user);
    }

    @Override
    public void onError(String errorCode) {
        activity.openMainLogout();
        // The error text and a dialog are both shown; the last dialog argument is passed as -1.
        activity.passwordEntropy(errorCode);
        activity.showErrorDialog(
                activity.getResources().getString(
                        2131165428),
                activity.getResources().getString(2131165317),
                -1);
    }

}
