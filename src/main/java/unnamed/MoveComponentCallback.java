/*
 * Receives the listing of the destination folder on the move screen. On success, it turns each
 * returned entry except the folder itself into a component added to the sibling list. It then
 * copies into the sub-component list every sibling that is a folder and is not the component being
 * moved, dismisses the progress dialog and updates the path. On failure, it dismisses the dialog
 * and reports either a parsed WebDAV error code or an exception message on the UI thread.
 */
package unnamed;

import com.telvetor.zdrive.MoveComponentActivity;
import com.telvetor.zdrive.R;
import com.telvetor.zdrive.db.model.Component;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MoveComponentCallback
  implements RequestCallback
{
  final MoveComponentActivity activity;
  
  public MoveComponentCallback(MoveComponentActivity paramMoveComponentActivity)
  {
    this.activity = paramMoveComponentActivity;
  }
  
  public void onProgress(long paramLong1, long paramLong2, long paramLong3) {}
  
  public void onFailure(long paramLong, Exception paramException)
  {
    // Stays null for an IOException, whose error is shown by MoveErrorRunnable instead, so only
    // one error dialog is requested per failure.
    String errorText = null;
    if ((paramException instanceof IOException))
    {
      paramException.printStackTrace();
      ErrorCode localErrorCode = this.activity.parseWebdavError(paramException.toString());
      this.activity.runOnUiThread(new MoveErrorRunnable(this, localErrorCode));
    }
    else if ((paramException instanceof Exception))
    {
      paramException.printStackTrace();
      // A null message falls back to a resource string; an empty message is shown as it is.
      if (paramException.getMessage() == null) {
        errorText = this.activity.getResources().getString(2131165507);
      } else {
        errorText = paramException.getMessage();
      }
    }
    this.activity.progressDialog.dismiss();
    if (errorText != null) {
      // Called on the job's thread: the dialog is built on the UI thread.
      final String message = errorText;
      this.activity.runOnUiThread(new Runnable() {
        public void run() {
          MoveComponentCallback.this.activity.showErrorMessageDialog(MoveComponentCallback.this.activity.getResources().getString(R.string.operation_failed_with_server), message, -1);
        }
      });
    }
  }
  
  public void onSuccess(long paramLong, Object paramObject)
  {
    // Existing children of the current folder, passed to buildComponent for each entry in the
    // response.
    ArrayList localArrayList = MoveComponentActivity.findChildComponents(this.activity, MoveComponentActivity.getCurrentFolder(this.activity));
    // A result that is not a List adds nothing and leaves the progress dialog shown.
    if ((paramObject instanceof List))
    {
      for (Object localObject : (List)paramObject)
      {
        if ((localObject instanceof ComponentResponse))
        {
          ComponentResponse localComponentResponse = (ComponentResponse)localObject;
          // Entries whose path equals the destination directory, with or without a trailing slash,
          // are skipped; for a destination "/a/b", both "/a/b" and "/a/b/" are dropped.
          if ((!localComponentResponse.getPath().equals(MoveComponentActivity.getDestinationDir(this.activity))) && (!localComponentResponse.getPath().equals(MoveComponentActivity.getDestinationDir(this.activity) + "/")))
          {
            Component localComponent = MoveComponentActivity.buildComponent(this.activity, localComponentResponse, MoveComponentActivity.getCurrentFolder(this.activity), localArrayList);
            MoveComponentActivity.getSiblingComponents(this.activity).add(localComponent);
          }
        }
      }
      // Scans the whole sibling list, not only the entries added by the loop above.
      for (int i = 0; i < MoveComponentActivity.getSiblingComponents(this.activity).size(); i++)
      {
        Component localComponent = MoveComponentActivity.getSiblingComponents(this.activity).get(i);
        // Matching by NAS path keeps the component being moved out of the sub-component list;
        // files are left out as well.
        if ((!localComponent.getPathOnNAS().equals(MoveComponentActivity.getMovingComponent(this.activity).getPathOnNAS())) && (localComponent.isFolder())) {
          MoveComponentActivity.getSubComponents(this.activity).add(localComponent);
        }
      }
      this.activity.progressDialog.dismiss();
      MoveComponentActivity.updateCurrentPath(this.activity);
    }
  }
}
