/*
 * Mutable holder for host, path, token and port settings; the strings start empty and the port at
 * 0, and the setters store values without any checks.
 */
package unnamed;

public class ConnectionConfig {

    private String host = "";
    private String path = "";
    private String token = "";
    private int port = 0;

    public String getHost() {
        return host;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

}
