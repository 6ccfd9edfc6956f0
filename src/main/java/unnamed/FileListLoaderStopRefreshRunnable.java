/*
 * Turns off the file list's swipe-refresh indicator for the loader's activity when run.
 */
package unnamed;

import com.telvetor.zdrive.FileListActivity;

class FileListLoaderStopRefreshRunnable implements Runnable {

	final FileListLoader state;
	
	FileListLoaderStopRefreshRunnable(FileListLoader state) {
	
		this.state = state;
	}
	
	@Override
	public void run() {
		FileListActivity.getSwipeRefresh(this.state.activity).setRefreshing(false);
	}
}
