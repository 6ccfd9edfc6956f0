/*
 * Value type for a NAS jabber id whose equality and hash both come from the id string alone.
 */
package unnamed;

public class NasJabberId {
  public final String jabberId;

  public NasJabberId(String jabberId) {
    // Blank or whitespace-only ids are rejected, yet an accepted id is stored untrimmed.
    if (jabberId == null || "".equals(jabberId.trim())) {
      throw new IllegalArgumentException("NAS jabber id cannot be null or empty.");
    }
    this.jabberId = jabberId;
  }

  @Override
  public boolean equals(Object obj) {
    if (!(obj instanceof NasJabberId)) {
      return false;
    }
    NasJabberId rhs = (NasJabberId) obj;
    return this.jabberId.equals(rhs.jabberId);
  }

  @Override
  public int hashCode() {
    return jabberId.hashCode();
  }
}
