/*
 * Shows why the server rejected a new share, posted to the UI thread by CreateShareListener. When
 * the activity is not finishing, it closes the progress dialog, puts a message for the error code
 * into the share-name error text and makes that text visible. Unlike the other share error
 * runnables, it shows the message inline rather than through showErrorMessage.
 */
package unnamed;

import android.widget.TextView;

import com.telvetor.zdrive.CreateNewSharePointActivity;
import com.telvetor.zdrive.R;

class ShowNameErrorRunnable
  implements Runnable
{
  final CreateShareListener listener;
  final ErrorCode error;

  ShowNameErrorRunnable(CreateShareListener paramCreateShareListener, ErrorCode paramErrorCode)
  {
    this.listener = paramCreateShareListener;
    this.error = paramErrorCode;
  }

  @Override
  public void run()
  {
    // Nothing happens once the activity is finishing, so no view is touched after the screen
    // closes.
    if (!this.listener.task.activity.isFinishing())
    {
      if (CreateNewSharePointActivity.getCreateDialog(this.listener.task.activity) != null)
        CreateNewSharePointActivity.getCreateDialog(this.listener.task.activity).dismiss();
      // Codes are compared with equals one by one and only the first match applies; for example,
      // XMPP_SHARE_NAME_HAS_BEEN_USED shows the name-has-been-used text.
      if (this.error.equals(ErrorCode.XMPP_USER_NOT_EXIST))
      {
        TextView localTextView4 = CreateNewSharePointActivity.getNameErrorText(this.listener.task.activity);
        String message = this.listener.task.activity.getResources().getString(R.string.xmpp_error_not_found_user);
        localTextView4.setText(message);
        // Visibility 0 is View.VISIBLE; each branch sets the text first and then reveals the view.
        CreateNewSharePointActivity.getNameErrorText(this.listener.task.activity).setVisibility(0);
      }
      else if (this.error.equals(ErrorCode.XMPP_SHARE_NOT_EXIST))
      {
        // A missing folder gets its own message, separate from the missing-user case above.
        TextView localTextView3 = CreateNewSharePointActivity.getNameErrorText(this.listener.task.activity);
        String message = this.listener.task.activity.getResources().getString(R.string.xmpp_error_not_found_folder);
        localTextView3.setText(message);
        CreateNewSharePointActivity.getNameErrorText(this.listener.task.activity).setVisibility(0);
      }
      else if (this.error.equals(ErrorCode.XMPP_SHARE_NAME_HAS_BEEN_USED))
      {
        TextView localTextView2 = CreateNewSharePointActivity.getNameErrorText(this.listener.task.activity);
        String message = this.listener.task.activity.getResources().getString(R.string.xmpp_error_name_has_been_used);
        localTextView2.setText(message);
        CreateNewSharePointActivity.getNameErrorText(this.listener.task.activity).setVisibility(0);
      }
      else if (this.error.equals(ErrorCode.XMPP_SHARE_PATH_BEEN_USED))
      {
        TextView localTextView1 = CreateNewSharePointActivity.getNameErrorText(this.listener.task.activity);
        String message = this.listener.task.activity.getResources().getString(R.string.xmpp_error_path_has_been_used);
        localTextView1.setText(message);
        CreateNewSharePointActivity.getNameErrorText(this.listener.task.activity).setVisibility(0);
      }
      else if (this.error.equals(ErrorCode.XMPP_SHARE_NAME_RESERVED))
      {
        // A reserved share name is reported with the invalid-name message.
        TextView localTextView6 = CreateNewSharePointActivity.getNameErrorText(this.listener.task.activity);
        String message = this.listener.task.activity.getResources().getString(R.string.xmpp_error_invalid_name);
        localTextView6.setText(message);
        CreateNewSharePointActivity.getNameErrorText(this.listener.task.activity).setVisibility(0);
      }
      else if (this.error.equals(ErrorCode.XMPP_CANNOT_GET_INFO))
      {
        // XMPP_CANNOT_GET_INFO is reported with the file_format_invalid string.
        TextView localTextView5 = CreateNewSharePointActivity.getNameErrorText(this.listener.task.activity);
        String message = this.listener.task.activity.getResources().getString(R.string.file_format_invalid);
        localTextView5.setText(message);
        CreateNewSharePointActivity.getNameErrorText(this.listener.task.activity).setVisibility(0);
      }
      else
      {
        // Any other ErrorCode constant falls back to the generic save error text.
        TextView localTextView7 = CreateNewSharePointActivity.getNameErrorText(this.listener.task.activity);
        String message = this.listener.task.activity.getResources().getString(R.string.errorsave);
        localTextView7.setText(message);
        CreateNewSharePointActivity.getNameErrorText(this.listener.task.activity).setVisibility(0);
      }
    }
  }
}
