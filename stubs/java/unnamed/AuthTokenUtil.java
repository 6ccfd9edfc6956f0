// Stand-in for Google Play services' GoogleAuthUtil: the Google account on this device and its
// OAuth token. A test or the start command hands it the account with setAccount (from outside
// the app's code); with none, no Google sign-in succeeds.
package unnamed;

import android.content.Context;

import java.io.IOException;

public final class AuthTokenUtil {
    private static String accountName;
    private static String token;

    /** Puts a Google account on the device (null for none). */
    public static synchronized void setAccount(String accountName, String token) {
        AuthTokenUtil.accountName = accountName;
        AuthTokenUtil.token = token;
    }

    static synchronized String getAccountName() {
        return accountName;
    }

    public static synchronized String getToken(Context context, String account, String scope)
            throws IOException, ResolvableException, AuthException {
        if (scope == null || !scope.startsWith("oauth2:")) {
            throw new AuthException("Unknown scope: " + scope);
        }
        if (accountName == null || !accountName.equals(account)) {
            throw new AuthException("Unknown account: " + account);
        }
        return token;
    }
}
