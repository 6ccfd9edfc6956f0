/*
 * Ends a move started by MoveComponentTask. On success it dismisses the activity's progress dialog
 * and applies the move with the task's destination path and the activity's parent path on the NAS.
 * An IOException is parsed into an error code and shown on the UI thread through
 * MoveTaskErrorRunnable. Other exceptions produce a message that falls back to a resource string,
 * shown through showErrorDialog.
 */
package unnamed;

import com.telvetor.zdrive.MoveComponentActivity;
import com.telvetor.zdrive.R;

import java.io.IOException;

/**
 * Transfer callback for MoveComponentTask. Errors other than IOException are stored in the task's
 * errorMessage and shown, since the task's onPostExecute has usually run by then.
 */
class MoveCallback
  implements RequestCallback
{
  final MoveComponentTask task;
  
  MoveCallback(MoveComponentTask paramMoveComponentTask)
  {
    this.task = paramMoveComponentTask;
  }
  
  public void onProgress(long paramLong1, long paramLong2, long paramLong3) {}
  
  public void onFailure(long paramLong, Exception paramException)
  {
    if ((paramException instanceof IOException))
    {
      paramException.printStackTrace();
      ErrorCode localErrorCode = this.task.activity.parseWebdavError(paramException.toString());
      this.task.activity.runOnUiThread(new MoveTaskErrorRunnable(this, localErrorCode));
    }
    else if ((paramException instanceof ApiException))
    {
      // ApiException and plain Exception share the same message handling; only the plain case also
      // prints the stack trace.
      this.task.errorMessage = paramException.getMessage();
      // An exception whose message is "" gets the fallback string, just as a null message does.
      if ((this.task.errorMessage == null) || (this.task.errorMessage.length() == 0)) {
        this.task.errorMessage = this.task.activity.getResources().getString(2131165507);
      }
      this.task.activity.showErrorDialog(this.task.activity.getResources().getString(R.string.operation_failed_with_server), this.task.errorMessage, -1);
    }
    else if ((paramException instanceof Exception))
    {
      this.task.errorMessage = paramException.getMessage();
      if ((this.task.errorMessage == null) || (this.task.errorMessage.length() == 0)) {
        this.task.errorMessage = this.task.activity.getResources().getString(2131165507);
      }
      this.task.activity.showErrorDialog(this.task.activity.getResources().getString(R.string.operation_failed_with_server), this.task.errorMessage, -1);
      paramException.printStackTrace();
    }
  }
  
  public void onSuccess(long paramLong, Object paramObject)
  {
    // The dialog is dismissed before applyMove receives the destination and parent paths.
    this.task.activity.progressDialog.dismiss();
    MoveComponentActivity.applyMove(this.task.activity, this.task.destinationPath, MoveComponentActivity.getParentPathOnNas(this.task.activity));
  }
}
