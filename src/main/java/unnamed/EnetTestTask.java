/*
 * Runs a one-off ENet sending test off the UI thread. doInBackground creates a Host on local UDP
 * port 8880 and starts a daemon thread to service it. It then connects to a fixed peer, waits five
 * seconds, and sends 100 reliable UTF-8 packets, "test 0" to "test 99", on channel 0.
 */
package unnamed;

import android.os.AsyncTask;
import android.util.Log;

import com.telvetor.zdrive.p2p.enet.EnetException;
import com.telvetor.zdrive.p2p.enet.Host;
import com.telvetor.zdrive.p2p.enet.Packet;
import com.telvetor.zdrive.p2p.enet.Peer;
import com.telvetor.zdrive.p2p.enet.Test;

import java.net.Inet4Address;
import java.net.InetSocketAddress;
import java.net.UnknownHostException;
import java.nio.charset.Charset;
import java.util.EnumSet;

public class EnetTestTask extends AsyncTask<String, Void, Boolean> {
	final Test enetTest;

	public EnetTestTask(Test enetTest) {
		this.enetTest = enetTest;
	}

	protected Boolean runTest(String... string) {
		Host host;
		// Any ENet, host lookup or interrupt failure is only printed, and it skips all the sends
		// that remain.
		try {
			host = new Host(new InetSocketAddress(8880), 10, 1, 0, 0);
			Thread listenThread = new Thread(new HostServiceRunnable(this, host));
			listenThread.setDaemon(true);
			listenThread.start();

			Peer peer = host.connect(new InetSocketAddress(Inet4Address.getByName("203.0.113.10"), 5555), 1, 5);
			// The sends after this fixed pause are not gated on any check that the connect
			// completed.
			Thread.sleep(5000);
			Charset charset = Charset.forName("UTF-8");
			for (int i = 0; i < 100; i++) {
				Packet packet = new Packet(charset.encode("test " + i), EnumSet.of(Packet.Flag.RELIABLE));
				peer.send(0, packet);
				Log.d(Test.TAG, "packet: " + i + " sent");
			}
		} catch (EnetException | UnknownHostException | InterruptedException e) {
			e.printStackTrace();
		}
		// This always returns null, so onTestFinished receives null rather than a connection
		// result.
		return null;
	}

	protected void onTestFinished(Boolean isConnected) {
	}

	@Override
	protected Boolean doInBackground(String... params) {
		return runTest(params);
	}

	@Override
	protected void onPostExecute(Boolean result) {
		onTestFinished(result);
	}
}
