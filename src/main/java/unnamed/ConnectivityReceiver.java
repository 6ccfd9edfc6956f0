/*
 * Listens for system connectivity-change broadcasts once register() has been called, checks the
 * active network on each one, and forwards the result to a ConnectivityListener. register() and
 * unregister() must be paired on the same context.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectivityReceiver extends BroadcastReceiver
{
	/**
	 * One filter for the connectivity action, shared by every instance.
	 */
	private static final IntentFilter connectivityFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);

	private final Context context;
	/**
	 * Last state seen by onReceive; false until the first broadcast arrives.
	 */
	private boolean connected;
	private ConnectivityListener listener;

	public ConnectivityReceiver(Context context, ConnectivityListener listener)
	{
		this.context = context;
		setListener(listener);
		this.connected = false;
	}

	private void setListener(ConnectivityListener listener)
	{
		this.listener = listener;
	}

	public void register()
	{
		this.context.registerReceiver(this, connectivityFilter);
	}

	public void unregister()
	{
		this.context.unregisterReceiver(this);
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		String intentAction = intent.getAction();
		if (intentAction.equals(ConnectivityManager.CONNECTIVITY_ACTION))
		{
			ConnectivityManager connectionManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetInfo = connectionManager.getActiveNetworkInfo();
			// No active network counts as disconnected.
			this.connected = activeNetInfo != null && activeNetInfo.isConnected();

			// Without a listener the connected flag is still updated.
			if (listener != null)
			{
				if (connected)
					listener.onConnected(activeNetInfo);
				else
					listener.onDisconnected();
			}
		}
	}
}
