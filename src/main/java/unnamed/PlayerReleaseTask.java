/*
 * Runnable that calls PlayerActivity_.release on the activity it was built with, wherever a
 * Runnable is expected.
 */
package unnamed;

import com.telvetor.zdrive.PlayerActivity_;

public class PlayerReleaseTask implements Runnable {
	final PlayerActivity_ activity;

	public PlayerReleaseTask(PlayerActivity_ activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		PlayerActivity_.release(activity);
	}
}
