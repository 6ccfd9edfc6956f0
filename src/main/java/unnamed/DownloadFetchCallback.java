/*
 * Connection callback for DownloadConnectTask: success starts the download manager's current task,
 * failure reports XMPP_OPERATION_NOT_COMPLETED to the activity and then stops the manager.
 */
package unnamed;

import com.telvetor.zdrive.download.DownloadListActivity;

class DownloadFetchCallback implements NasServerConnectionListener {

	/**
	 * Gives access to the task's activity.
	 */
	final DownloadConnectTask task;

	DownloadFetchCallback(DownloadConnectTask downloadTask) {
		task = downloadTask;
	}

	@Override
	public void onConnectionEstablished(NasServer nasServer) {
		DownloadListActivity.getDownloadManager(this.task.activity).startCurrentTask();
	}

	@Override
	public void onConnectionFailed(Exception e) {
		DownloadListActivity.handleResponse(this.task.activity, ErrorCode.XMPP_OPERATION_NOT_COMPLETED);
		DownloadListActivity.getDownloadManager(this.task.activity).stop();

	}
}
