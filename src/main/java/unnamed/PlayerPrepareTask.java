/*
 * Runnable that calls PlayerActivity_.prepare on the activity it was built with, wherever a
 * Runnable is expected.
 */
package unnamed;

import com.telvetor.zdrive.PlayerActivity_;

public class PlayerPrepareTask implements Runnable {
	final PlayerActivity_ activity;

	public PlayerPrepareTask(PlayerActivity_ activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		PlayerActivity_.prepare(activity);
	}
}
