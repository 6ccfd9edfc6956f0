/*
 * Dialog click handler that does nothing when clicked; the SharedUserListActivity it stores is not
 * read by any of its code.
 */
package unnamed;

import android.content.DialogInterface;

import com.telvetor.zdrive.shareWithWhom.SharedUserListActivity;

public class SharedUserListNoopClickListener implements DialogInterface.OnClickListener {

  final SharedUserListActivity activity;

  public SharedUserListNoopClickListener(SharedUserListActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialogInterface, int i) {
    //no op
  }
}
