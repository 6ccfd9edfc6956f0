/*
 * Runnable that calls PlayerActivity_.load on the activity it was built with, wherever a Runnable
 * is expected.
 */
package unnamed;

import com.telvetor.zdrive.PlayerActivity_;

public class PlayerLoadTask implements Runnable {
	final PlayerActivity_ activity;

	public PlayerLoadTask(PlayerActivity_ activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		PlayerActivity_.load(activity);
	}
}
