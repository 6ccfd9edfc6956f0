/*
 * Runnable that calls PlayerActivity_.retry on the activity it was built with, wherever a Runnable
 * is expected.
 */
package unnamed;

import com.telvetor.zdrive.PlayerActivity_;

public class PlayerRetryTask implements Runnable {
	final PlayerActivity_ activity;

	public PlayerRetryTask(PlayerActivity_ activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		PlayerActivity_.retry(activity);
	}
}
