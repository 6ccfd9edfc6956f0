/*
 * Receives the XMPP reply to the share-creation request sent by CreateSharePointTask and turns it
 * into a screen outcome. Both callbacks unregister this listener once a matching reply arrives. A
 * successful reply closes the progress dialog and finishes the activity with the new path as its
 * result. A failure reply or a failed request is shown as an error through a runnable posted to
 * the UI thread.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;

import com.telvetor.zdrive.CreateNewSharePointActivity;

import java.util.HashMap;

/**
 * Callbacks may arrive for other requests. Each handler acts only when the session id matches and
 * the action is app_create_new_share.
 */
class CreateShareListener
  implements XmppCallback
{
  final CreateSharePointTask task;

  CreateShareListener(CreateSharePointTask paramCreateSharePointTask)
  {
    this.task = paramCreateSharePointTask;
  }

  @Override
  public void onRequestFailed(String paramString1, String paramString2, String paramString3)
  {
    // paramString3 is compared as the session id and paramString2 as the action.
    if ((CreateNewSharePointActivity.getXmppClient(this.task.activity).sessionId.equals(paramString3)) && ("app_create_new_share".equals(paramString2)))
    {
      if (this.task.manager != null)
        this.task.manager.unregisterListener("app_create_new_share", this);
      ErrorCode localErrorCode = ErrorCode.XMPP_OPERATION_NOT_COMPLETED;
      this.task.activity.runOnUiThread(new ShowListenerErrorRunnable(this, localErrorCode));
    }
  }

  @Override
  public void onResponseReceived(boolean paramBoolean, HashMap<String, Object> paramHashMap, String paramString)
  {
    // Here the action is found by searching the reply map's values, not from a separate argument.
    if ((CreateNewSharePointActivity.getXmppClient(this.task.activity).sessionId.equals(paramString)) && (paramHashMap.containsValue("app_create_new_share")))
    {
      if (this.task.manager != null)
        this.task.manager.unregisterListener("app_create_new_share", this);
      if (paramBoolean)
      {
        if (!this.task.activity.isFinishing())
          CreateNewSharePointActivity.getCreateDialog(this.task.activity).dismiss();
        // The caller reads the created share's full path from the "path" extra; setResult(-1) is
        // Activity.RESULT_OK.
        Bundle localBundle = new Bundle();
        String path = this.task.path;
        localBundle.putString("path", path);
        Intent localIntent = new Intent();
        localIntent.putExtras(localBundle);
        this.task.activity.setResult(-1, localIntent);
        this.task.activity.finish();
        return;
      }
      ErrorCode localErrorCode = this.task.activity.parseErrorCode(paramHashMap);
      this.task.activity.runOnUiThread(new ShowNameErrorRunnable(this, localErrorCode));
    }
  }
}
