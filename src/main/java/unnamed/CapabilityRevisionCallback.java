/*
 * Receives the outcome of a capability revision request: no user, the two revisions, or an error.
 */
package unnamed;

public interface CapabilityRevisionCallback
{
  void onUnavailable();

  void onRevision(int sessionId, int globalRevision, int nasRevision);

  void onError(int sessionId, ErrorCode errorCode);
}
