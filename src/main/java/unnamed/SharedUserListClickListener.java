/*
 * Dialog click handler that resets the share list of the held SharedUserListActivity whenever any
 * button of the dialog is pressed.
 */
package unnamed;

import android.content.DialogInterface;

import com.telvetor.zdrive.shareWithWhom.SharedUserListActivity;

public class SharedUserListClickListener implements DialogInterface.OnClickListener {

  final SharedUserListActivity activity;

  public SharedUserListClickListener(SharedUserListActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialogInterface, int i) {
    SharedUserListActivity.resetShareListFor(activity);
  }
}
