/*
 * Redraws the move screen from its current state: it writes the current path into the path text
 * view, then shows the folder list.
 */
package unnamed;

import com.telvetor.zdrive.MoveComponentActivity;

public class MoveRefreshRunnable
  implements Runnable
{
  final MoveComponentActivity activity;
  
  public MoveRefreshRunnable(MoveComponentActivity paramMoveComponentActivity)
  {
    this.activity = paramMoveComponentActivity;
  }
  
  public void run()
  {
    MoveComponentActivity.getPathTextView(this.activity).setText(MoveComponentActivity.getCurrentPath(this.activity));
    MoveComponentActivity.showFolders(this.activity);
  }
}
