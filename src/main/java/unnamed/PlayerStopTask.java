/*
 * Runnable that calls PlayerActivity_.stop on the activity it was built with, wherever a Runnable
 * is expected.
 */
package unnamed;

import com.telvetor.zdrive.PlayerActivity_;

public class PlayerStopTask implements Runnable {
	final PlayerActivity_ activity;

	public PlayerStopTask(PlayerActivity_ activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		PlayerActivity_.stop(activity);
	}
}
