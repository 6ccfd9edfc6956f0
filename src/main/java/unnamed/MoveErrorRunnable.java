/*
 * Posted to the UI thread by MoveComponentCallback for an IOException; it shows the parsed error
 * code on the move screen unless that activity is finishing.
 */
package unnamed;

class MoveErrorRunnable
  implements Runnable
{
  final MoveComponentCallback callback;
  final ErrorCode errorCode;
  
  MoveErrorRunnable(MoveComponentCallback paramMoveComponentCallback, ErrorCode paramErrorCode)
  {
    this.callback = paramMoveComponentCallback;
    this.errorCode = paramErrorCode;
  }
  
  public void run()
  {
    if (!this.callback.activity.isFinishing()) {
      this.callback.activity.showErrorMessage(this.errorCode);
    }
  }
}
