/*
 * Receives the outcome of a device revision check and writes it into that device's NasStatus,
 * which the activity's status map holds under the device's MAC address, then asks the activity to
 * redraw the card. A revision result stores the upload and download values and picks a
 * ConnectionState from a version comparison. An error zeroes those values and picks a state from
 * the error code. An unavailable result sends the user back to login.
 */
package unnamed;

import com.telvetor.zdrive.NASListActivity;

public class NasConnectionCallback implements CapabilityRevisionCallback {

    final NASListActivity activity;
    final Device nasItem;
    final NasViewHolder viewHolder;

    public NasConnectionCallback(NASListActivity activity, Device nasItem,
            NasViewHolder viewHolder) {
        this.activity = activity;
        this.nasItem = nasItem;
        this.viewHolder = viewHolder;
    }

    @Override
    public void onUnavailable() {
        activity.restartWithLogin();
    }

    @Override
    public void onRevision(int length, int uploads, int downloads) {
        // When the map has no entry for the MAC address, for example after NasListLoader has
        // cleared and refilled it without this device, nothing is recorded and the card is not
        // redrawn.
        if (NASListActivity.getStatusMap(activity).containsKey(
                nasItem.getMacAddress())) {
            final NasStatus nasStatus = NASListActivity.getStatusMap(activity)
                    .get(nasItem.getMacAddress());
            // wifiOnly is the flag NasListLoader seeds from isCheckingRevisionFinished, so setting
            // it true marks the check as done.
            nasStatus.setWifiOnly(true);
            nasStatus.setLastStep(uploads);
            nasStatus.setCurrentStep(downloads);

            // maxRetry holds a ConnectionState ordinal. The app-below test runs first, the
            // app-above test runs only when it fails, and Connected is the fallback when neither
            // holds.
            if (NASListActivity.isAppVersionBelow(activity, nasStatus)) {
                nasStatus.setMaxRetry(ConnectionState.AppNeedUpdate.ordinal());
            } else if (NASListActivity.isAppVersionAbove(activity, nasStatus)) {
                nasStatus.setMaxRetry(ConnectionState.NasNeedUpdate.ordinal());
            } else {
                nasStatus.setMaxRetry(ConnectionState.Connected.ordinal());
            }

            NASListActivity.applyStatus(activity, viewHolder);
        }
    }

    @Override
    public void onError(int messageError, ErrorCode errorCode) {
        if (NASListActivity.getStatusMap(activity).containsKey(
                nasItem.getMacAddress())) {
            final NasStatus nasStatus = NASListActivity.getStatusMap(activity)
                    .get(nasItem.getMacAddress());
            nasStatus.setWifiOnly(true);
            // Both step values are zeroed because an error carries no revision data.
            nasStatus.setLastStep(0);
            nasStatus.setCurrentStep(0);

            // A null error code marks the device Disconnected. With a code, a pending operation
            // gives NasNeedUpdate, and otherwise getUpdateStatus turns the code into the state.
            if (errorCode != null) {
                if (NASListActivity.hasPendingOperation(activity, viewHolder,
                        errorCode)) {
                    nasStatus
                            .setMaxRetry(ConnectionState.NasNeedUpdate.ordinal());
                } else {
                    nasStatus.setMaxRetry(NASListActivity.getUpdateStatus(
                            activity, errorCode));
                }
            } else {
                nasStatus.setMaxRetry(ConnectionState.Disconnected.ordinal());
            }

            NASListActivity.applyStatus(activity, viewHolder);
        }
    }

}
