// Stand-in for Google Play services' GoogleApiClient (obfuscated name `ccj`; e() = connect,
// g() = disconnect). A client whose APIs need a signed-in user connects with the Google account
// handed to AuthTokenUtil.setAccount, and fails without a resolution (the user cancelled) when
// there is none. Results arrive on the main thread, as from Play services.
package unnamed;

import android.content.Context;
import android.os.Handler;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.List;

public class ccj {

    /** Stand-in for com.google.android.gms.common.api.Api: one service a client is built with. */
    public static final class Api {
        final String name;
        final boolean needsSignIn;

        public Api(String name, boolean needsSignIn) {
            this.name = name;
            this.needsSignIn = needsSignIn;
        }
    }

    private final Handler mainHandler;
    private final List<Api> apis;
    private final List<ApiConnectionCallbacks> connectionCallbacks;
    private final List<ConnectionFailedListener> failedListeners;
    private boolean connecting;
    private boolean connected;
    /** The account this client is signed in with; read and cleared through AuthConstants.accountApi. */
    String accountName;

    ccj(Context context, List<Api> apis, List<ApiConnectionCallbacks> connectionCallbacks,
            List<ConnectionFailedListener> failedListeners) {
        this.mainHandler = new Handler(context.getMainLooper());
        this.apis = new ArrayList<>(apis);
        this.connectionCallbacks = new ArrayList<>(connectionCallbacks);
        this.failedListeners = new ArrayList<>(failedListeners);
    }

    public void connect() {
        if (connected || connecting) {
            return;
        }
        connecting = true;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                finishConnect();
            }
        });
    }

    private void finishConnect() {
        if (!connecting) {
            // disconnected before the connection was made
            return;
        }
        connecting = false;
        String account = null;
        if (needsSignIn()) {
            account = AuthTokenUtil.getAccountName();
            if (account == null) {
                ConnectionResult result = new ConnectionResult(null);
                for (ConnectionFailedListener listener : failedListeners) {
                    listener.onConnectionFailed(result);
                }
                return;
            }
        }
        accountName = account;
        connected = true;
        for (ApiConnectionCallbacks callbacks : connectionCallbacks) {
            callbacks.onConnected(null);
        }
    }

    private boolean needsSignIn() {
        for (Api api : apis) {
            if (api.needsSignIn) {
                return true;
            }
        }
        return false;
    }

    public void disconnect() {
        connecting = false;
        connected = false;
    }

    boolean isConnected() {
        return connected;
    }

    public boolean isConnecting() {
        return connecting;
    }

    /** Starts the sign-in: connecting signs in the account Play services hold. */
    public void signIn() {
        connect();
    }

    /** connect */
    public void e() {
        connect();
    }

    /** disconnect */
    public void g() {
        disconnect();
    }
}
