/*
 * Accepts connections on a local ServerSocket in a loop. Each socket is registered in the owner's
 * connectingSocketMap under a fresh key, and that key with remotePort goes to
 * owner.handleConnection. shutdown() clears running and closes the socket, which makes a blocked
 * accept throw so the loop ends. run calls shutdown again on exit.
 */
package unnamed;

import android.util.Log;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;

public class SocketListenThread extends Thread {
	boolean running = true;
	final ServerSocket serverSocket;
	final int remotePort;
	final ConnectionServer owner;

	SocketListenThread(ConnectionServer owner, int port) throws IOException {
		// Local port 0 lets the system pick a free port, which getPort then reports.
		this(owner, 0, port);
	}

	SocketListenThread(ConnectionServer owner, int localPort, int remotePort)
			throws IOException {
		this.owner = owner;
		this.remotePort = remotePort;
		serverSocket = new ServerSocket(localPort);
	}

	public int getPort() {
		return serverSocket.getLocalPort();
	}

	/**
	 * Synchronized so the closed check and close are not interleaved between the listen thread and
	 * an outside caller.
	 */
	synchronized void shutdown() {

		running = false;
		if (serverSocket != null && !serverSocket.isClosed()) {
			Log.d(ConnectionServer.logTag, "socket on port" + serverSocket.getLocalPort() + "stopped");
			try {
				serverSocket.close();
			} catch (Exception e) {
				Log.w(ConnectionServer.logTag, "close server socket fail.", e);
			}
		} else
			Log.w(ConnectionServer.logTag, "server socket already closed.");
	}

	@Override
	public void run() {
		loop: while (running) {
			Socket socket = null;
			Log.d(ConnectionServer.logTag, "socket server is waiting!");
			try {
				if (serverSocket.isClosed()) {
					Log.e(ConnectionServer.logTag, "serverSocket for port "
									+ serverSocket.getLocalPort()
									+ " is closed.");
					break loop;
				}
				// Blocks until a client connects or the socket is closed.
				socket = serverSocket.accept();
				Log.d(ConnectionServer.logTag,
						"socket server accept on port: "
								+ socket.getLocalPort());
			} catch (IOException e) {
				e.printStackTrace();
				// A failed accept is retried; after shutdown running is false, so the loop ends
				// instead.
				continue loop;
			}
			try {
				// Each accepted socket gets a 30-second read timeout and keep-alive. If either
				// setting fails, the socket is not registered.
				socket.setSoTimeout(30000);
				socket.setKeepAlive(true);
			} catch (SocketException e) {
				e.printStackTrace();
				continue loop;
			}
			String socketKey = "";
			// Keys are drawn and stored under the map's lock, so two listeners sharing the owner
			// cannot claim the same key. generateSocketKey repeats until the key is absent.
			synchronized (owner.connectingSocketMap) {
				Log.d(ConnectionServer.logTag, "SocketListenThread in synchronized (connectingSocketMap)");
				do {
					socketKey = owner.generateSocketKey();
				} while (owner.connectingSocketMap.containsKey(socketKey));
				owner.connectingSocketMap.put(socketKey, socket);
			}
			Log.d(ConnectionServer.logTag, "connect to port: " + remotePort);
			// Called outside the lock, so handling one connection does not block other listeners
			// from registering theirs.
			owner.handleConnection(socketKey, remotePort);
		}
		shutdown();
	}
}
