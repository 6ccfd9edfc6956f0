/*
 * Posted to the UI thread by MoveCallback for an IOException; it shows the parsed error code
 * through the task's activity unless that activity is finishing.
 */
package unnamed;

class MoveTaskErrorRunnable
  implements Runnable
{
  final MoveCallback callback;
  final ErrorCode errorCode;
  
  MoveTaskErrorRunnable(MoveCallback paramMoveCallback, ErrorCode paramErrorCode)
  {
    this.callback = paramMoveCallback;
    this.errorCode = paramErrorCode;
  }
  
  public void run()
  {
    if (!this.callback.task.activity.isFinishing()) {
      this.callback.task.activity.showErrorMessage(this.errorCode);
    }
  }
}
