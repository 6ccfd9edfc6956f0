/*
 * UI-thread step that runs after NasShareListLoader. It closes the connect dialog, then starts a
 * live NasShareListRequest when checkItemConnected accepts the card, and otherwise only reapplies
 * the card's status.
 */
package unnamed;

import com.telvetor.zdrive.NASListActivity;

/**
 * On UI thread task to finish load share list dialog.
 * 
 */
class ShareListLoadFinishedTask implements Runnable {
    final NasShareListLoader owner;

    ShareListLoadFinishedTask(NasShareListLoader nasShareListLoader) {
        this.owner = nasShareListLoader;
    }

    @Override
    public void run() {
        if (!owner.activity.isFinishing()) {
            NASListActivity.getConnectDialog(owner.activity).dismiss();
        }

        // The stored share points are already in the lists at this point, so a live request only
        // refreshes them.
        if (NASListActivity.checkItemConnected(owner.activity, owner.viewHolder)) {
            new Thread(new NasShareListRequest(owner.activity,
                    owner.viewHolder)).start();
        } else {
            NASListActivity.applyStatus(owner.activity, owner.viewHolder);
        }
    }
}
