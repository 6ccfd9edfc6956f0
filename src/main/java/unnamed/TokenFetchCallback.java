/*
 * Receives a fetched token on success, or the exception behind a failure.
 */
package unnamed;

public interface TokenFetchCallback {
	public abstract void onSuccess(String token);
	
	public abstract void onError(Exception error);
}
