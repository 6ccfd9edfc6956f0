/*
 * Holds one NAS server's endpoint, generation and state, and builds its base URL. Setters return
 * this so calls can chain. Equality and hashing use only the account, so two servers with the same
 * account are equal in sets and maps whatever their host, ports or state.
 */
package unnamed;

public class NasServer
{
  private final NasJabberId account;
  private String host;
  private int sslPort;
  private int port;
  /**
   * Generation and state start at 0 until set.
   */
  private int generation = 0;
  private int state = 0;


  public NasServer(NasJabberId account)
  {
    this.account = account;
  }

  public int getGeneration()
  {
    return generation;
  }

  public NasServer setGeneration(int generation)
  {
    this.generation = generation;
    return this;
  }

  public NasServer setEndpoint(String host, int port, int sslPort)
  {
    this.host = host;
    this.port = port;
    this.sslPort = sslPort;
    return this;
  }

  public String buildUrl(boolean secure)
  {
    String protocol = secure ? "https" : "http";
    int selectedPort = secure ? sslPort : port;
    return String.format("%s://%s:%d", protocol, host, selectedPort);
  }

  /** The https base of the WebDAV service, as the viewers and thumbnails address it. */
  public String getBaseUrl()
  {
    return buildUrl(true);
  }

  public int getState()
  {
    return state;
  }

  public NasServer setState(int state)
  {
    this.state = state;
    return this;
  }

  /**
   * Gives the same string as getBaseUrl.
   */
  public String getSecureUrl()
  {
    return buildUrl(true);
  }

  @Override public boolean equals(Object o)
  {
    boolean result = false;
    if (o instanceof NasServer)
    {
      NasServer other = (NasServer) o;
      result = account.equals(other.account);
    }
    return result;
  }

  @Override public int hashCode()
  {
    return account.hashCode();
  }


  @Override public String toString()
  {
    return String.format("NAS jabber id: %s,\nhost:%s,\nnon ssl port:%d,\nssl port:%d,\nstate:%d",
                         account.jabberId,
                         host,
                         port,
                         sslPort,
                         state);
  }
}
