/*
 * Connection listener for an XmppUpdater that logs each connection event under the updater's tag.
 * When the connection closes on error, it calls the updater's connectWithRetry unless the updater
 * is already connecting.
 */
package unnamed;

import android.util.Log;

import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.XMPPConnection;

class XmppConnectionLogger implements ConnectionListener {
  final XmppUpdater owner;

  XmppConnectionLogger(XmppUpdater xmppUpdater) {
    owner = xmppUpdater;
  }

  @Override
  public void connectionClosed() {
    Log.i(XmppUpdater.TAG, "connectionClosed");
  }

  @Override
  public void reconnectingIn(int seconds) {
    Log.i(XmppUpdater.TAG, "reconnectingIn " + seconds + " seconds");
  }

  @Override
  public void connectionClosedOnError(Exception e) {
    Log.e(XmppUpdater.TAG, "connectionClosedOnError", e);
    // The connecting flag keeps this handler from starting a second connect while one is in
    // progress. Any exception from the retry is logged and dropped, so nothing more is tried from
    // here.
    if (!owner.connecting) {
      Log.i(XmppUpdater.TAG, "Auto retry connect.");
      try {
        owner.connectWithRetry();
      } catch (Exception e1) {
        Log.e(XmppUpdater.TAG, "Auto retry connect xmpp fail, abort.", e1);
      }
    }
  }

  @Override
  public void connected(XMPPConnection connection) {
    Log.i(XmppUpdater.TAG, "connected in " + (connection.isSecureConnection() ? "TLS" : "non TLS"));
  }

  @Override
  public void authenticated(XMPPConnection connection, boolean resumed) {
    Log.i(XmppUpdater.TAG, "authenticated");
  }

  @Override
  public void reconnectionSuccessful() {
    Log.i(XmppUpdater.TAG, "reconnectionSuccessful");
  }

  @Override
  public void reconnectionFailed(Exception e) {
    Log.e(XmppUpdater.TAG, "reconnectionFailed", e);
  }
}
