// Stand-in for the Facebook SDK's LoginResult: the access token of a successful login.
package unnamed;

import com.facebook.AccessToken;

public class SessionResult {
    private final AccessToken session;

    public SessionResult(AccessToken session) {
        this.session = session;
    }

    public AccessToken getSession() {
        return session;
    }
}
