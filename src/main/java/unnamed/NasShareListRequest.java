/*
 * Background request for one device's share list over the messaging service. The constructor
 * builds a NasSession from the device's messaging account and the card title, along with a
 * ShareListResponseListener that handles the reply. run fetches the user id, goes back to login
 * when there is none, registers the listener under "app_get_share_list" and sends the request. On
 * any exception it unregisters the listener and marks share fetching as done so the card gets
 * redrawn.
 */
package unnamed;

import com.telvetor.zdrive.NASListActivity;

public class NasShareListRequest implements Runnable {

    private final XmppCallback responseListener;
    /**
     * Kept as a field so that ShareListResponseListener can unregister itself through it once a
     * reply arrives.
     */
    XmppUpdater shareService;
    final NASListActivity activity;
    final NasSession shareRequest;
    final NasViewHolder viewHolder;

    public NasShareListRequest(NASListActivity activity,
            NasViewHolder viewHolder) {
        this.activity = activity;
        this.responseListener = new ShareListResponseListener(this);

        final Device nasItem = viewHolder.getItem();
        final NasJabberId jid = new NasJabberId(nasItem.getXmppAccount());
        this.shareRequest = new NasSession(jid, viewHolder.getTitle());

        this.viewHolder = viewHolder;
    }

    @Override
    public void run() {
        try {
            final String sessionId = activity.session.fetchUserIdIfNeeded();

            // A null user id ends the request before any listener is registered, so there is
            // nothing to unregister.
            if (null == sessionId) {
                activity.restartWithLogin();
                return;
            }

            shareService = XmppUpdater.getInstance(activity)
                    .registerListener("app_get_share_list",
                            responseListener);

            if (shareService != null) {
                shareService.requestShareList(shareRequest, sessionId, activity.session.getUserInfo().getNickname());
            }
        } catch (Exception e) {
            e.printStackTrace();

            if (shareService != null) {
                shareService.unregisterListener("app_get_share_list",
                        responseListener);
            }

            final Device nasItem = viewHolder.getItem();

            if (NASListActivity.getStatusMap(activity).containsKey(
                    nasItem.getMacAddress())) {
                // chargingOnly is the flag NasListLoader seeds from isGettingSharepointFinished,
                // so setting it true ends this device's fetching state.
                NASListActivity.getStatusMap(activity)
                        .get(nasItem.getMacAddress()).setChargingOnly(true);

                NASListActivity.applyStatus(activity, viewHolder);
            }
        }
    }
}
