/*
 * Handles XMPP replies for one P2P traversal session on behalf of P2pPunchManager. A response is
 * acted on only when its session id matches and it carries the value p2p_traversal. The listener
 * then unregisters itself and routes by response_process: exchange_info starts the hole-punch
 * step, start_message counts toward the info callback, and terminate_message goes to the owner's
 * handler. Failed responses and failed requests are reported as errors.
 */
package unnamed;

import java.util.HashMap;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPException;

class P2pTraversalListener implements XmppCallback {
    final P2pPunchManager owner;

    P2pTraversalListener(P2pPunchManager owner) {
        this.owner = owner;
    }

    @Override
    public void onResponseReceived(boolean isSuccess, final HashMap<String, Object> data, String remoteSessionId) {
        // containsValue checks every map value, not one particular key, for the text
        // p2p_traversal.
        if (owner.traversalSession.sessionId.equals(remoteSessionId) && data.containsValue("p2p_traversal")) {
            if (owner.xmppConnection != null) {
                // After this, a later reply arrives only if the owner registers again, as
                // handleExchangeInfo does before its traversal request.
                owner.xmppConnection.unregisterListener("p2p_traversal", this);
            }
            if (!isSuccess) {
                owner.onInfo(data);
            } else {
                final String responseProccess = (String) data.get("response_process");
                // Exceptions from the exchange step are mapped to error codes by type:
                // XMPPException and SmackException each get their own code, and anything else gets
                // XMPP_UNKNOWN_ERROR.
                if ("exchange_info".equals(responseProccess)) {
                    try {
                        owner.handleExchangeInfo(data);
                    } catch (XMPPException e) {
                        owner.reportError(e, ErrorCode.XMPP_OPERATION_NOT_COMPLETED);
                    } catch (SmackException e) {
                        owner.reportError(e, ErrorCode.XMPP_UNREACHABLE);
                    } catch (Exception e) {
                        owner.reportError(e, ErrorCode.XMPP_UNKNOWN_ERROR);
                    }
                } else if ("start_message".equals(responseProccess)) {
                    // This is one of the two calls that notifyInfoReady counts down before it
                    // hands out the info.
                    owner.notifyInfoReady();
                    if (owner.xmppConnection != null) {
                        owner.xmppConnection.unregisterListener("p2p_traversal", this);
                    }
                } else if ("terminate_message".equals(responseProccess)) {
                    owner.onTerminateMessage(data);
                }
            }
        }
    }

    @Override
    public void onRequestFailed(String inputString, String request, String sessionId) {
        if (owner.traversalSession.sessionId.equals(sessionId) && "p2p_traversal".equals(request)) {
            if (owner.xmppConnection != null) {
                owner.xmppConnection.unregisterListener("p2p_traversal", this);
            }
            // Only a failed p2p_traversal request for this session is reported; failures for other
            // sessions or requests are ignored.
            owner.onError("XMPP connection time out!", ErrorCode.XMPP_OPERATION_NOT_COMPLETED);
        }
    }
}
