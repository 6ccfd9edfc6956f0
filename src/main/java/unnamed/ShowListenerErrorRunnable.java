/*
 * Posted to the UI thread when a share-creation request fails. If the activity is not finishing,
 * it closes the progress dialog and shows the message for the error code through showErrorMessage.
 */
package unnamed;

import com.telvetor.zdrive.CreateNewSharePointActivity;

class ShowListenerErrorRunnable
  implements Runnable
{
  final CreateShareListener listener;
  final ErrorCode error;

  ShowListenerErrorRunnable(CreateShareListener paramCreateShareListener, ErrorCode paramErrorCode)
  {
    this.listener = paramCreateShareListener;
    this.error = paramErrorCode;
  }

  @Override
  public void run()
  {
    if (!this.listener.task.activity.isFinishing())
    {
      if (CreateNewSharePointActivity.getCreateDialog(this.listener.task.activity) != null)
        CreateNewSharePointActivity.getCreateDialog(this.listener.task.activity).dismiss();
      this.listener.task.activity.showErrorMessage(this.error);
    }
  }
}
