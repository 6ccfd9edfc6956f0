/*
 * One-int callback. ProgressCallback treats the value as the device's NAS status.
 */
package unnamed;

public interface ProgressListener {
	void onProgress(int progress);
}
