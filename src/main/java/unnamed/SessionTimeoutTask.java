/*
 * Timer task that watches one XMPP request, identified by its action and session id, and takes its
 * start time at construction.
 */
package unnamed;

import java.util.TimerTask;

class SessionTimeoutTask extends TimerTask {
  final XmppUpdater owner;
  private final String sessionId;
  private final String action;
  private final long startTime;

  SessionTimeoutTask(XmppUpdater xmppUpdater, String api, String session) {
    owner = xmppUpdater;
    sessionId = session;
    action = api;
    startTime = System.currentTimeMillis();
  }

  @Override
  public void run() {
    long spentTime = System.currentTimeMillis() - startTime;
    LogUtil.logDebug("action: " + action + ", session id: " + sessionId + ", spent: "
        + spentTime + " ms");
    // Requests time out after 120 seconds.
    if (120000L <= spentTime) {
      // Only once 120000 ms or more have passed is the timer cancelled first, then listeners are
      // told of a time-out; at 119999 ms the run just logs.
      owner.cancelTimer(sessionId, action);
      owner.notifyListenersWithError(action, "XMPP connection time out!", sessionId);
    }
  }
}
