/*
 * Handles messages posted for a HostActivity. what 1 finishes a deferred stop, and what 2 resumes
 * fragments and then runs pending fragment actions. Any other code goes to the base Handler.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

class FragmentHandler extends Handler {
	final HostActivity activity;

	FragmentHandler(HostActivity owner) {
		activity = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 1: // deferred stop
				// The message is handled later than it was posted, so the stop runs only if the
				// activity is still stopped.
				if (activity.mStopped) {
					activity.doReallyStop(false);
				}
				break;
			case 2: // resume fragments
				activity.onResumeFragments();
				activity.mFragments.execPendingActions();
				break;
			default:
				super.handleMessage(msg);
		}
	}
}
