/*
 * Callback for an OAuth sign-up request. Both outcomes first call openMainLogout. On success the
 * user is handed to onSignUpSuccess; on failure the error code goes to passwordEntropy and a
 * generic server error dialog is shown.
 */
package unnamed;

import com.telvetor.zdrive.OAuthSignUpActivity;
import com.telvetor.zdrive.R;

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
        activity.openMainLogout();
        OAuthSignUpActivity.onSignUpSuccess(activity, user);
    }

    @Override
    public void onError(String errorCode) {
        activity.openMainLogout();
        activity.passwordEntropy(errorCode);
        activity.showErrorDialog(
                activity.getResources().getString(
                        R.string.operation_failed_with_server),
                activity.getResources().getString(R.string.generic_error),
                -1);
    }

}
