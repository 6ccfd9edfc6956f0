// Stand-in for the Google+ sign-in constants of Google Play services: the sign-in and profile
// APIs a client is built with (Plus.API, the profile scope) and Plus.AccountApi, under the names
// the code uses (accountApi.getAccountName, client.release = clearDefaultAccount).
package unnamed;

public final class AuthConstants {

    /** Stand-in for Plus.AccountApi. */
    public static final class AccountApi {
        /** The account a connected client is signed in with, or null. */
        public String getAccountName(ccj client) {
            return client.isConnected() ? client.accountName : null;
        }

        /** clearDefaultAccount: the client forgets its account until it signs in again. */
        public void release(ccj client) {
            client.accountName = null;
        }
    }

    public static final ccj.Api SIGN_IN_API = new ccj.Api("Plus.API", true);
    public static final ccj.Api PROFILE_API = new ccj.Api("Plus.SCOPE_PLUS_PROFILE", true);

    public static final AccountApi accountApi = new AccountApi();
    /** The same Plus.AccountApi, under the name the token task uses. */
    public static final AccountApi client = accountApi;
}
