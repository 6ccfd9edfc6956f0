/*
 * Handles the replies for one NasShareListRequest. Each method acts only when the session id
 * matches the request's session and the method or data names "app_get_share_list". It then
 * unregisters this listener so that it fires once. Events whose session id, read as a number,
 * falls outside the first and last device indexes from NasListLoader are dropped. A failure marks
 * share fetching as done and redraws the card. A response also records the shares as fetched, then
 * stores them on success or shows a mapped error, and redraws the card.
 */
package unnamed;

import com.telvetor.zdrive.NASListActivity;

import java.util.HashMap;

class ShareListResponseListener implements XmppCallback {
    final NasShareListRequest owner;

    ShareListResponseListener(NasShareListRequest nasShareListRequest) {
        this.owner = nasShareListRequest;
    }

    @Override
    public void onRequestFailed(String action, String method, String sessionId) {
        if (owner.shareRequest.sessionId.equals(sessionId)
                && "app_get_share_list".equals(method)) {
            if (owner.shareService != null) {
                owner.shareService.unregisterListener(
                        "app_get_share_list", this);
            }

            // Session ids are checked against the 1-based indexes that NasListLoader builds. With
            // three devices the indexes are [1, 2, 3], so "2" passes and "5" is ignored.
            if (Integer.parseInt(sessionId) >= NASListActivity.getNasIndexes(
                    owner.activity).get(0)
                    && Integer.parseInt(sessionId) <= NASListActivity
                            .getNasIndexes(owner.activity).get(
                                    NASListActivity.getNasIndexes(
                                            owner.activity).size() - 1)) {
                final Device nasItem = owner.viewHolder.getItem();

                if (NASListActivity.getStatusMap(owner.activity).containsKey(
                        nasItem.getMacAddress())) {
                    NASListActivity.getStatusMap(owner.activity)
                            .get(nasItem.getMacAddress()).setChargingOnly(true);

                    NASListActivity.applyStatus(owner.activity, owner.viewHolder);
                }
            }
        }
    }

    /**
     * synchronized on this listener, so calls to this method on the same listener run one at a
     * time.
     */
    @Override
    public synchronized void onResponseReceived(boolean isSuccess,
            HashMap<String, Object> data, String sessionId) {
        // Here the action name is looked for among the data values, not among its keys.
        if (owner.shareRequest.sessionId.equals(sessionId)
                && data.containsValue("app_get_share_list")) {
            if (owner.shareService != null) {
                owner.shareService.unregisterListener(
                        "app_get_share_list", this);
            }

            // Same index-range check as in onRequestFailed, but an out-of-range id returns before
            // anything is marked as fetched.
            if (Integer.parseInt(sessionId) < NASListActivity.getNasIndexes(
                    owner.activity).get(0)
                    || Integer.parseInt(sessionId) > NASListActivity
                            .getNasIndexes(owner.activity).get(
                                    NASListActivity.getNasIndexes(
                                            owner.activity).size() - 1)) {
                return;
            }

            final Device nasItem = owner.viewHolder.getItem();
            final int nasIndex = owner.viewHolder.getPosition();
            final String nasName = nasItem.getMacAddress();
            final boolean isPrimaryNas = nasItem.isOwner();

            // The fetched mark is set in the store and on the Device before the status-map check,
            // so it holds even when the device has no status entry.
            NASListActivity.getStore(owner.activity).setSharePointFetched(nasName, true);
            nasItem.setSharePointFetched(true);

            NasStatus nasStatus;

            if (NASListActivity.getStatusMap(owner.activity).containsKey(
                    nasName)) {
                nasStatus = NASListActivity.getStatusMap(owner.activity).get(
                        nasName);
                nasStatus.setChargingOnly(true);
            } else {
                // Without a status entry the response is dropped here: no shares are stored and
                // the card is not redrawn.
                return;
            }

            if (isSuccess) {
                // An index of -1 or a null MAC address skips storing the shares, but the card is
                // still redrawn below.
                if (nasIndex != -1 && nasName != null) {
                    if (isPrimaryNas) {
                        NASListActivity.storeVolumeShares(owner.activity, data,
                                nasIndex, nasName);
                    } else {
                        NASListActivity.storeShareLists(owner.activity, data,
                                nasIndex, nasName);
                    }
                }

                NASListActivity.applyStatus(owner.activity, owner.viewHolder);
            } else {
                // XMPP_UNKNOWN_ERROR is the default when the reply has no ERROR_CODE entry;
                // otherwise fromXmppCode maps the reply's string.
                ErrorCode errorCode = ErrorCode.XMPP_UNKNOWN_ERROR;

                if (data.containsKey("ERROR_CODE")) {
                    final String xmppErrorCode = (String) data
                            .get("ERROR_CODE");
                    errorCode = ErrorCode.fromXmppCode(xmppErrorCode);
                }
                owner.activity.showErrorMessage(errorCode);

                NASListActivity.applyStatus(owner.activity, owner.viewHolder);
            }
        }
    }
}
