// Stand-in for the Facebook SDK's CallbackManager.Factory.
package unnamed;

public final class SessionFactory {
    /** CallbackManager.Factory.create */
    public static LoginSession getSession() {
        return new LoginSession();
    }
}
