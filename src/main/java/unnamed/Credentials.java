/*
 * Mutable id and password pair that starts with empty strings; UserInfo fills it from a JSON
 * object.
 */
package unnamed;

public class Credentials {
    private String id;
    private String password;

    public Credentials() {
        id = "";
        password = "";
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
