/*
 * Receives a UserInfo on success, or the exception behind a failure.
 */
package unnamed;

public interface LookupCallback {
	public abstract void onSuccess(UserInfo result);
	
	public abstract void onError(Exception error);
}
