/*
 * Immutable pair of a target NAS id and a session id. Construction throws IllegalArgumentException
 * if either is null or the session id is empty.
 */
package unnamed;

public class NasSession {
  public final NasJabberId targetNas;
  public final String sessionId;

  public NasSession(NasJabberId targetNas, String sessionId) {
    if (targetNas == null) {
      throw new IllegalArgumentException("Target NAS cannot be null");
    }
    if (sessionId == null || "".equals(sessionId)) {
      throw new IllegalArgumentException("NAS session id cannot be null or empty string");
    }
    this.targetNas = targetNas;
    this.sessionId = sessionId;
  }
}
