/*
 * Started on its own thread by DownloadTransferListener.onCompleted. It stops the download manager
 * and refreshes the activity when no user info is stored or the account maps to no device id;
 * otherwise it asks ConnectionManager to connect, and DownloadFetchCallback then starts the
 * current task or stops. Any exception is shown as an error status with the exception message, and
 * downloading stops without a refresh.
 */
package unnamed;

import com.telvetor.zdrive.R;
import com.telvetor.zdrive.download.DownloadListActivity;

/**
 * Looks up the device for the given link and connects to it before downloading resumes.
 */
public class DownloadConnectTask implements Runnable {
	/**
	 * Holds the XMPP account string passed in, which is used to look up the target device id.
	 */
	String link;
	final DownloadListActivity activity;

	public DownloadConnectTask(DownloadListActivity dla, String typeOnThread) {
		activity = dla;
		this.link = null;
		this.link = typeOnThread;
	}

	@Override
	public void run() {
		try {
			if (DownloadListActivity.getSettings(activity).getUserInfo() == null) {
				DownloadListActivity.getDownloadManager(this.activity).stop();
				DownloadListActivity.refreshData(this.activity);
			} else {
				String target = DownloadListActivity.getAccountManager(this.activity).getDeviceIdByXmppAccount(
						this.link);
				// An empty device id stops downloading, as a missing account does.
				if (!StringUtils.isEmpty(target)) {
					ConnectionManager.getInstance(this.activity)
							.connect(target,
									new DownloadFetchCallback(DownloadConnectTask.this));

				} else {
					DownloadListActivity.getDownloadManager(this.activity).stop();
					DownloadListActivity.refreshData(this.activity);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			DownloadListActivity.showStatus(this.activity,
					this.activity.getResources().getString(R.string.title_error), e.getMessage(), -1);
			DownloadListActivity.getDownloadManager(this.activity).stop();
		}
	}
}
