// Stand-in for the Facebook SDK's CallbackManager: holds the login callback and hands it the
// outcome of a login.
package unnamed;

import android.content.Intent;

public class LoginSession {
    /** The request code of the SDK's login activity. */
    static final int LOGIN_REQUEST_CODE = 64206;

    private SessionCallback<SessionResult> callback;

    void register(SessionCallback<SessionResult> callback) {
        this.callback = callback;
    }

    /**
     * Tells whether an activity result belongs to a Facebook login. The stand-in's login opens no
     * activity (AccountService.logIn answers at once), so no result of its own comes back here.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return requestCode == LOGIN_REQUEST_CODE;
    }

    void deliver(SessionResult result) {
        if (callback == null) {
            return;
        }
        if (result == null) {
            callback.onCancel();
        } else {
            callback.onSuccess(result);
        }
    }
}
