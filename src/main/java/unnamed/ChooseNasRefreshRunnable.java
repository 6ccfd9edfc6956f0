/*
 * Posted one second after a swipe refresh, it clears the database's share-point fetched flags,
 * keeps the spinner showing and sends empty message 0 to the activity's UI handler.
 */
package unnamed;

import com.telvetor.zdrive.settings.ChooseNasActivity;

class ChooseNasRefreshRunnable
    implements Runnable {
    final RefreshScheduler scheduler;

    ChooseNasRefreshRunnable(RefreshScheduler refreshScheduler) {
        this.scheduler = refreshScheduler;
    }

    @Override
    public void run() {
        ChooseNasActivity.getDatabase(this.scheduler.activity).clearSharePointFetchedFlags();
        ChooseNasActivity.getRefreshLayout(this.scheduler.activity).setRefreshing(true);
        ChooseNasActivity.getUiHandler(this.scheduler.activity).sendEmptyMessage(0);
    }
}
