/*
 * Runnable that calls PlayerActivity_.hide on the activity it was built with, wherever a Runnable
 * is expected.
 */
package unnamed;

import com.telvetor.zdrive.PlayerActivity_;

public class PlayerHideTask implements Runnable {
	final PlayerActivity_ activity;

	public PlayerHideTask(PlayerActivity_ activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		PlayerActivity_.hide(activity);
	}
}
