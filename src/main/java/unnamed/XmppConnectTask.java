/*
 * Connects the shared XMPP updater in the background and then starts NAT discovery. connectXmpp
 * gets the XmppUpdater instance, registers the owner's traversal listener, stores the returned
 * connection in the owner, and calls connectWithRetry on it. Errors are reported by exception
 * type. onPostExecute starts getNatInfoAsync even after a failure, and NatInfoTask checks for a
 * null xmppConnection.
 */
package unnamed;

import android.os.AsyncTask;
import android.util.Log;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPException;

class XmppConnectTask extends AsyncTask<Void, Void, Void> {
    final P2pPunchManager owner;

    XmppConnectTask(P2pPunchManager owner) {
        this.owner = owner;
    }

    protected Void connectXmpp(Void... params) {
        Log.d(getClass().getSimpleName(), "XmppConnectionTask getSimpleName");
        try {
            XmppUpdater connection = XmppUpdater.getInstance(owner.context);
            // The return value of registerListener becomes the owner's connection; if it is null,
            // no connect is attempted.
            owner.xmppConnection = connection.registerListener("p2p_traversal", owner.traversalListener);
            if (owner.xmppConnection != null) {
                owner.xmppConnection.connectWithRetry();
            }
        } catch (XMPPException e) {
            owner.reportError(e, ErrorCode.XMPP_OPERATION_NOT_COMPLETED);
        } catch (SmackException e) {
            owner.reportError(e, ErrorCode.XMPP_UNREACHABLE);
        } catch (Exception e) {
            owner.reportError(e, ErrorCode.XMPP_UNKNOWN_ERROR);
        }
        return null;
    }

    /**
     * Runs on the UI thread once connectXmpp returns, so NAT discovery never overlaps the connect
     * attempt.
     */
    protected void onConnectDone(Void result) {
        owner.getNatInfoAsync();
    }

    @Override
    protected Void doInBackground(Void... params) {
        return connectXmpp(params);
    }

    @Override
    protected void onPostExecute(Void result) {
        onConnectDone(result);
    }
}
