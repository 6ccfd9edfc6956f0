/*
 * Receives a registered UserInfo on success, or an error message that may be null.
 */
package unnamed;

public interface ListCallback {

	public abstract void onSuccess(UserInfo result);
	
	public abstract void onError(String message);
}
