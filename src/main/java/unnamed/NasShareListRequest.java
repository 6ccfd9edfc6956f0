package unnamed;

import com.telvetor.zdrive.NASListActivity;

public class NasShareListRequest implements Runnable {

    /**
     * Registered under "app_get_share_list" and removed again on error or on a matching reply.
     */
    private final RequestCallback responseListener;
    RequestManager shareService;
    final NASListActivity activity;
    final NasSession shareRequest;
    final NasViewHolder viewHolder;

    public NasShareListRequest(NASListActivity activity,
            NasViewHolder viewHolder) {
        this.activity = activity;
        this.responseListener = new ShareListResponseListener(this);

        final NasDevice nasItem = viewHolder.getItem();
        final NasJabberId jid = new NasJabberId(nasItem.getXmppAccount());
        // The holder's request id becomes the session id that replies are matched against.
        this.shareRequest = new NasSession(jid, viewHolder.getRequestId());

        this.viewHolder = viewHolder;
    }

    @Override
    public void run() {
        try {
            final String sessionId = activity.session.getSessionId();

            // Without a session, the user is sent to login and no request is made.
            if (null == sessionId) {
                activity.restartWithLogin();
                return;
            }

            shareService = RequestManager.getInstance(activity)
                    .registerListener("app_get_share_list",
                            responseListener);

            if (shareService != null) {
                shareService.requestShareList(shareRequest, sessionId, activity.session.getAccount().getUserId());
            }
        } catch (Exception e) {
            e.printStackTrace();

            // Unregistering on failure keeps the listener from waiting for a reply that will not
            // come.
            if (shareService != null) {
                shareService.unregisterListener("app_get_share_list",
                        responseListener);
            }

            final NasDevice nasItem = viewHolder.getItem();

            if (NASListActivity.getStatusMap(activity).containsKey(
                    nasItem.getMacAddress())) {
                // The status entry is marked and the row refreshed only when the MAC is in the
                // status map.
                NASListActivity.getStatusMap(activity)
                        .get(nasItem.getMacAddress()).setChargingOnly(true);

                NASListActivity.refreshRow(activity, viewHolder);
            }
        }
    }
}
