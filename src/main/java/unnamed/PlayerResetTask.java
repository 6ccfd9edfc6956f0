/*
 * Runnable that calls PlayerActivity_.reset on the activity it was built with, wherever a Runnable
 * is expected.
 */
package unnamed;

import com.telvetor.zdrive.PlayerActivity_;

public class PlayerResetTask implements Runnable {
	final PlayerActivity_ activity;

	public PlayerResetTask(PlayerActivity_ activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		PlayerActivity_.reset(activity);
	}
}
