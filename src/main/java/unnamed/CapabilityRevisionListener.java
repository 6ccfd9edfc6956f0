/*
 * Turns the XMPP reply to one capability revision request into a single callback on the owning
 * task. A reply counts only when its session id equals the task's request session id and it names
 * the "app_get_capability_revision" call. The listener unregisters itself before reporting
 * anything. It then reads the two revision strings and reports them as ints, or maps the failure
 * to an ErrorCode.
 */
package unnamed;

import java.util.HashMap;

class CapabilityRevisionListener implements XmppCallback
{
  final CapabilityRevisionRequest task;

  CapabilityRevisionListener(CapabilityRevisionRequest task)
  {
    this.task = task;
  }

  @Override
  public void onRequestFailed(String error, String callId, String sessionId)
  {
    if (task.request.sessionId.equals(sessionId) &&
        "app_get_capability_revision".equals(callId))
    {
      if (task.requestManager != null)
        task.requestManager.unregisterListener("app_get_capability_revision", this);
      ErrorCode errorCode = ErrorCode.XMPP_OPERATION_NOT_COMPLETED;
      // The session id is reported as an int, so a non-numeric id throws NumberFormatException
      // here.
      if (task.callback != null) task.callback.onError(Integer.parseInt(sessionId), errorCode);
    }
  }

  @Override
  public synchronized void onResponseReceived(boolean result, HashMap<String, Object> elements,
      String sessionId)
  {
    // A success reply is recognised by the call name appearing among the element values, not by a
    // fixed key.
    if (task.request.sessionId.equals(sessionId) &&
        elements.containsValue("app_get_capability_revision"))
    {
      if (task.requestManager != null)
        task.requestManager.unregisterListener("app_get_capability_revision", this);
      if (result)
      {
        String minRevision = "";
        String agentRevision = "";
        for (String key : elements.keySet())
        {
          if (key.equals("min_required_app_revision"))
            minRevision = (String) elements.get(key);
          else if (key.equals("agent_revision"))
            agentRevision = (String) elements.get(key);
        }
        // A missing or empty revision field becomes an unknown error rather than a parse; with "3"
        // and "5" the callback gets onRevision(id, 3, 5).
        if (minRevision.isEmpty() || agentRevision.isEmpty())
        {
          ErrorCode errorCode = ErrorCode.XMPP_UNKNOWN_ERROR;
          if (task.callback != null) task.callback.onError(Integer.parseInt(sessionId), errorCode);
        } else
        {
          if (task.callback != null)
            task.callback.onRevision(Integer.parseInt(sessionId), Integer.parseInt(minRevision),
                                Integer.parseInt(agentRevision));
        }
      } else
      {
        ErrorCode errorCode = ErrorCode.XMPP_UNKNOWN_ERROR;

        // A failure carrying "ERROR_CODE" is mapped through fromXmppCode; without one it stays an
        // unknown error.
        if (elements != null && elements.containsKey("ERROR_CODE"))
          errorCode = ErrorCode.fromXmppCode((String) elements.get("ERROR_CODE"));

        if (task.callback != null) task.callback.onError(Integer.parseInt(sessionId), errorCode);
      }
    }
  }
}
