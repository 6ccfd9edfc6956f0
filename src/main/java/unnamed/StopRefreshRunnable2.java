package unnamed;

import com.telvetor.zdrive.FileListActivity;

class StopRefreshRunnable2 implements Runnable {

	final FileListLoader state;
	
	StopRefreshRunnable2(FileListLoader state) {
	
		this.state = state;
	}
	
	@Override
	public void run() {
		// Touches a view, so it must run on the UI thread.
		FileListActivity.getSwipeRefresh(this.state.activity).setRefreshing(false);
	}
}
