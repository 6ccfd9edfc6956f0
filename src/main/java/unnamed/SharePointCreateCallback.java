/*
 * Waits on XMPP for the answer to the share-creation request from createSharePoint and matches it
 * to that request by session id. A matching success goes back to checkShareFolder. A matching
 * refusal stops the upload with -1 and the message of the NAS error code. A failed request stops
 * it with -3. The listener unregisters itself as soon as it handles a matching reply or failure.
 */
package unnamed;

import java.util.HashMap;

class SharePointCreateCallback implements XmppCallback {
    private final NasUploadManager manager;
    /**
     * onRequestFailed compares against this value, while onResponseReceived uses
     * deviceInfo.sessionId. createSharePoint builds both from the same sessionid.
     */
    final String sessionId;
    final NasSession deviceInfo;
    private final XmppUpdater messenger;
    /**
     * Used only in the log line.
     */
    final String shareName;

    SharePointCreateCallback(NasUploadManager manager, String sessionid,
                             NasSession deviceInfo, XmppUpdater xmppMessager, String shareName) {
        this.manager = manager;
        this.sessionId = sessionid;
        this.deviceInfo = deviceInfo;
        this.messenger = xmppMessager;
        this.shareName = shareName;
    }

    @Override
    public void onRequestFailed(String clientName, String stanzaTitle, String sid) {
        // Failures carrying another session id or another stanza title are ignored.
        if (sid.equals(sessionId) && "app_create_new_share".equals(stanzaTitle)) {
            messenger.unregisterListener("app_create_new_share", this);
            final ErrorCode errorCode = ErrorCode.XMPP_OPERATION_NOT_COMPLETED;
            manager.onError(-3, new Exception(errorCode.message));
        }
    }

    @Override
    public synchronized void onResponseReceived(boolean success,
                                                HashMap<String, Object> data,
                                                String sid) {
        LogUtil.logDebug("createPhotoBackupSharePoint processMessage sid" + ((sid.equals(sessionId)) ? " equal" : "not equal") + " title" + (data.containsValue("app_create_new_share") ? " contain" : "not contain"));
        // A reply counts as this request's only if the session id matches and some value in data
        // equals the stanza title. Keys are not checked.
        if (deviceInfo.sessionId.equals(sid)
                && data.containsValue("app_create_new_share")) {
            messenger.unregisterListener("app_create_new_share", this);
            LogUtil.logDebug(manager.destination.year + " on volume " + shareName + " created");
            if (success) {
                manager.checkShareFolder();
            } else {
                ErrorCode errorCode = ErrorCode.XMPP_UNKNOWN_ERROR;
                // Without an ERROR_CODE entry the XMPP_UNKNOWN_ERROR message is used. Otherwise
                // ErrorCode.fromXmppCode maps the string.
                if (data != null && data.containsKey("ERROR_CODE")) {
                    final String errorCodeStr = (String) data
                            .get("ERROR_CODE");
                    errorCode = ErrorCode.fromXmppCode(errorCodeStr);
                }
                manager.onError(-1, new Exception(errorCode.message));
            }
        }
    }
}
