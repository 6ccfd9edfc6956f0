// Stand-in for the Facebook SDK's LoginManager. A test or the start command hands it the
// Facebook account with setAccount (from outside the app's code); logIn then signs that account
// in, or reports a cancel when there is none. The outcome goes, on the main thread, to the
// callback registered with login (registerCallback).
package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;

import java.util.Collection;
import java.util.HashSet;

public class AccountService {
    private static AccountService instance;
    private static String accountUserId;
    private static String accountEmail;
    private static String accountToken;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private LoginSession session;
    private AccessToken currentToken;

    /** Puts a Facebook account on the device (userId null for none). */
    public static synchronized void setAccount(String userId, String email, String token) {
        accountUserId = userId;
        accountEmail = email;
        accountToken = token;
    }

    public static synchronized AccountService getInstance() {
        if (!AppInitializer.isInitialized()) {
            throw new SessionException("The SDK has not been initialized, call AppInitializer.init first.");
        }
        if (instance == null) {
            instance = new AccountService();
        }
        return instance;
    }

    /** registerCallback */
    public void login(LoginSession session, SessionCallback<SessionResult> callback) {
        session.register(callback);
        this.session = session;
    }

    public void logOut() {
        currentToken = null;
    }

    /** logInWithReadPermissions */
    public void logIn(Activity activity, Collection<String> permissions) {
        final LoginSession target = session;
        final AccessToken token;
        synchronized (AccountService.class) {
            token = accountUserId == null ? null
                    : new AccessToken(accountUserId, accountToken, accountEmail, new HashSet<>(permissions));
        }
        currentToken = token;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (target != null) {
                    target.deliver(token == null ? null : new SessionResult(token));
                }
            }
        });
    }
}
