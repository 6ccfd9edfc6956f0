/*
 * Posted by CreateSharePointTask when sending the request throws. If the activity is not
 * finishing, it closes the progress dialog and shows the error through showErrorMessage.
 */
package unnamed;

import com.telvetor.zdrive.CreateNewSharePointActivity;

class ShowTaskErrorRunnable
  implements Runnable
{
  final CreateSharePointTask task;
  final ErrorCode error;

  ShowTaskErrorRunnable(CreateSharePointTask paramCreateSharePointTask, ErrorCode paramErrorCode)
  {
    this.task = paramCreateSharePointTask;
    this.error = paramErrorCode;
  }

  @Override
  public void run()
  {
    if (!this.task.activity.isFinishing())
    {
      if (CreateNewSharePointActivity.getCreateDialog(this.task.activity) != null)
        CreateNewSharePointActivity.getCreateDialog(this.task.activity).dismiss();
      this.task.activity.showErrorMessage(this.error);
    }
  }
}
