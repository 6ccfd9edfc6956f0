/*
 * OK button listener for ShowMessageTask's dialog; its empty handler leaves closing to the alert
 * dialog itself.
 */
package unnamed;

import android.content.DialogInterface;

class MessageCancelListener implements
		DialogInterface.OnClickListener {
	final ShowMessageTask task;

	MessageCancelListener(ShowMessageTask showMessageTask) {
		task = showMessageTask;
	}

	@Override
	public void onClick(DialogInterface dialog, int item) {
	}
}
