/*
 * Runnable that calls PlayerActivity_.pause on the activity it was built with, wherever a Runnable
 * is expected.
 */
package unnamed;

import com.telvetor.zdrive.PlayerActivity_;

public class PlayerPauseTask implements Runnable {
	final PlayerActivity_ activity;

	public PlayerPauseTask(PlayerActivity_ activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		PlayerActivity_.pause(activity);
	}
}
