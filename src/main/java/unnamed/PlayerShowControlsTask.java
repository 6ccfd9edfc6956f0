/*
 * Runnable that calls PlayerActivity_.showControls on the activity it was built with, wherever a
 * Runnable is expected.
 */
package unnamed;

import com.telvetor.zdrive.PlayerActivity_;

public class PlayerShowControlsTask implements Runnable {
	final PlayerActivity_ activity;

	public PlayerShowControlsTask(PlayerActivity_ activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		PlayerActivity_.showControls(activity);
	}
}
