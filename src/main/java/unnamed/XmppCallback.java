/*
 * Callback for XMPP replies: either a parsed result, or a failure with its reason.
 */
package unnamed;

import java.util.HashMap;

public interface XmppCallback {
  void onResponseReceived(boolean isSuccess, HashMap<String, Object> result, String sessionId);

  void onRequestFailed(String action, String reason, String sessionId);
}
