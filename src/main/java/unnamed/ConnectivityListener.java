/*
 * Callbacks ConnectivityReceiver calls when a connectivity broadcast reports connected or
 * disconnected.
 */
package unnamed;

import android.net.NetworkInfo;

public interface ConnectivityListener
{
	public void onConnected(NetworkInfo activeNetInfo);
	public void onDisconnected();
}
