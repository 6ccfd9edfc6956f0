/*
 * Runnable that calls PlayerActivity_.seek on the activity it was built with, wherever a Runnable
 * is expected.
 */
package unnamed;

import com.telvetor.zdrive.PlayerActivity_;

public class PlayerSeekTask implements Runnable {
	final PlayerActivity_ activity;

	public PlayerSeekTask(PlayerActivity_ activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		PlayerActivity_.seek(activity);
	}
}
