/*
 * Callback receiving either a fetched KeyValuePair or an error code with its message.
 */
package unnamed;

public interface DataCallback {

	public abstract void onSuccess(KeyValuePair result);
	
	public abstract void onError(int code, String message);
}
