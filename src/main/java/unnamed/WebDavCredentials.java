package unnamed;

/**
 * The user name and password a job sends to the NAS's WebDAV server (Basic auth): the user's
 * nickname and cloud token.
 */
public class WebDavCredentials {

    public final String username;

    public final String password;

    public WebDavCredentials(String username, String password) {
        this.username = username;
        this.password = password;
    }
}
