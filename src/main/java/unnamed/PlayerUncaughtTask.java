/*
 * Named task that runs PlayerActivity_.handleUncaught. Any Throwable it throws goes to the
 * process-wide default uncaught-exception handler instead of escaping execute.
 */
package unnamed;

import com.telvetor.zdrive.PlayerActivity_;

public class PlayerUncaughtTask extends NamedTask {
	final PlayerActivity_ activity;

	public PlayerUncaughtTask(PlayerActivity_ activity, String component, int threads, String priority) {
		super(component, threads, priority);
		this.activity = activity;
	}

	@Override
	public void execute() {
		try {
			PlayerActivity_.handleUncaught(activity);
		} catch (Throwable ex) {
			Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), ex);
		}
	}
}
