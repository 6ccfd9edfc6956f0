/*
 * Opens an ENet host on all local IPv4 interfaces at localPort, connects it to one remote address
 * and port, and turns host events into MessageReceivedListener calls. The constructor does all
 * setup, then posts a connect countdown to the main thread and starts a service thread built from
 * HostServiceRunnable with this sender. State shared across threads is the volatile RUN_THREAD
 * flag, the listener field and the cached queue length; destroyThread clears the first two to stop
 * the loop and silence callbacks.
 */
package com.telvetor.zdrive.p2p.enet;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;
import java.util.EnumSet;

import unnamed.ErrorCode;
import unnamed.EnetTimeoutTimer;
import unnamed.HostServiceRunnable;
import unnamed.StartCountDownRunnable;

public class EnetSender {

	/**
	 * Calls come mostly from the service thread, but onConnectionEstablished can also run on the
	 * thread that registers the listener, and a send failure reports onErrorOccurred on the
	 * sender's thread.
	 */
	public interface MessageReceivedListener {
		public void onMessageReceived(byte[] array, int channelId);

		public void onErrorOccurred(String errorMessage, ErrorCode errorCode);
		
		public void onEnetDisconnected();

		public void onConnectionEstablished();
	}

	private final String localAddress;
	private final String remoteAddress;
	private final int localPort;
	private final int remotePort;
	private Thread serviceThread;
	private Host host1;
	private Peer peer = null;
	/**
	 * destroyThread can set this to null at any time, so every reader copies it into a local
	 * before the null check and the call.
	 */
	public MessageReceivedListener messageReceivedListener;
	private final Context context;
	/**
	 * Written by destroyThread from any thread and read by the service loop, hence volatile.
	 */
	private volatile boolean RUN_THREAD = true;
	/**
	 * Wait passed to each host1.service call; it limits how long one pass can block before
	 * RUN_THREAD is checked again.
	 */
	private static final int HOST_SERVICE_TIME_INTERVAL = 100;
	public static final String TAG = EnetSender.class.getSimpleName();
	public EnetTimeoutTimer enetTimer;
	/**
	 * Refreshed on every pass of the service loop, so getOutgoingQueueLength returns the last
	 * snapshot rather than asking the peer.
	 */
	private int outgoingQueueLengthCache = 0;
	/**
	 * True while a Connect event has arrived but no listener has yet been told about it.
	 */
	private boolean connectedUnheard = false;

	public EnetSender(Context context, String localAddress, int localPort,
			String remoteAddress, int remotePort) {
		this.context = context;
		this.localAddress = localAddress;
		this.localPort = localPort;
		this.remoteAddress = remoteAddress;
		this.remotePort = remotePort;

		CreateClientTask();
	}

	/**
	 * Each step that fails reports through the listener, if one is set, and returns early, so no
	 * service thread starts and peer stays null, which sendMessage then turns into an exception.
	 */
	private void CreateClientTask() {
		Log.d(TAG, "Enet initializing");
		try {
			InetAddress localAddr = InetAddress.getByName("0.0.0.0");
			InetSocketAddress socketAddr = new InetSocketAddress(localAddr,
					localPort);
			host1 = new Host(socketAddr, 32, 255, 0, 0);
		} catch (UnknownHostException e) {
			e.printStackTrace();
			if (messageReceivedListener != null) {
				messageReceivedListener.onErrorOccurred(
						"Got UnknownHostException when creating new ENet host",
						ErrorCode.ENET_UNKNOWN_ERROR);
			}
			return;
		} catch (EnetException e) {
			e.printStackTrace();
			if (messageReceivedListener != null) {
				messageReceivedListener.onErrorOccurred(
						"Got EnetException when creating new ENet host",
						ErrorCode.ENET_UNKNOWN_ERROR);
			}
			return;
		}

		InetSocketAddress socket;
		try {

			Log.d(TAG, "Enet information, Local Address: " + localAddress
					+ ", Local Port: " + localPort + ", Remote Address: "
					+ remoteAddress + ", Remote Port: " + remotePort);

			socket = new InetSocketAddress(Inet4Address.getByName(remoteAddress),
					remotePort);

		} catch (UnknownHostException e) {
			e.printStackTrace();
			if (messageReceivedListener != null) {
				messageReceivedListener.onErrorOccurred(
						"Create remote socket address failed",
						ErrorCode.ENET_UNKNOWN_ERROR);
			}
			return;
		}

		try {
			peer = host1.connect(socket, 255, 0);
		} catch (EnetException e) {
			e.printStackTrace();
			if (messageReceivedListener != null) {
				messageReceivedListener.onErrorOccurred(
						"Connect to enet host failed",
						ErrorCode.ENET_UNREACHABLE);
			}
			return;
		}

		// The countdown is only posted here; the Connect case cancels enetTimer only if it has
		// been set by the time that event arrives.
		startToCountDown();
		serviceThread = new Thread(new HostServiceRunnable(this));
		serviceThread.start();
		Log.d(TAG, "Enet Started");
	}

	/**
	 * Each pass services the host, caches the queue length and dispatches on the event type. The
	 * loop ends when RUN_THREAD is false, either at the loop test or just after service returns,
	 * or when peer is null. A Disconnect event or any exception calls destroyThread, which makes
	 * the next check stop it. A null event is logged and skipped.
	 */
	public final void startHostService() {
		while (RUN_THREAD) {
			Event e;
			try {
				e = host1.service(HOST_SERVICE_TIME_INTERVAL);
				if (peer != null) {
					outgoingQueueLengthCache = peer.getOutgoingQueueLength();
					if (RUN_THREAD) {
						if (e == null) {
							Log.e(TAG, "Enet peer null event");
							continue;
						}
						switch (e.type()) {
						case None:

							break;
						case Receive:
							Log.d(TAG, "Enet peer Receive");
							Packet p = e.packet();
							// The remaining bytes are copied into a new array before p.finalize()
							// runs, so the listener gets data that does not depend on the packet.
							byte[] data = new byte[p.getBytes().remaining()];
							p.getBytes().get(data);
							Log.d(TAG, "packet size: " + data.length
									+ " on channel " + e.channelID());
							MessageReceivedListener receiveListener = messageReceivedListener;
							if (receiveListener != null) {
								receiveListener.onMessageReceived(data,
										e.channelID());
							}
							try {
								// finalize is called directly once the data is copied;
								// Object.finalize declares Throwable, which forces the broad
								// catch.
								p.finalize();
							} catch (Throwable e1) {
								e1.printStackTrace();
							}
							break;

						case Connect:
							Log.d(TAG, "Enet peer connected");
							if (this.enetTimer != null) {// Enet connected, cancel timeout
															// check
								enetTimer.cancel();
								this.enetTimer.setRunning(false);
							}
							// Passing true records the connect even if no listener is registered
							// yet, so it can be delivered later.
							notifyConnected(true);
							break;

						case Disconnect:
							Log.d(TAG, "Enet peer Disconnect on channel"
									+ e.channelID());
							MessageReceivedListener disconnectListener = messageReceivedListener;
							if (disconnectListener != null) {
								disconnectListener
										.onErrorOccurred(
												"Got `Disconnect` event from NAS("
														+ remoteAddress + ")",
												ErrorCode.ENET_UNREACHABLE);
							}
							// The listener is cleared here too, so this error is the last callback
							// it receives.
							destroyThread();
							break;

						}
					} else {
						return;
					}
				} else {
					break;
				}
			} catch (Exception e2) {
				Log.e(TAG, "ENet error, stop ENet now.", e2);
				MessageReceivedListener listener = messageReceivedListener;
				if (listener != null) {
					listener.onErrorOccurred(
							"Got EnetException when running service()",
							ErrorCode.ENET_UNKNOWN_ERROR);
				}
				destroyThread();
			}
		}

		Log.d(TAG, "Enet peer while break");

	}

	private void startToCountDown() {
		// Whatever the context, the main thread runs the timer (a CountDownTimer needs a Looper).
		new Handler(Looper.getMainLooper()).post(new StartCountDownRunnable(this));
	}

	/**
	 * Can run on any thread, including the service thread itself, and repeated calls are harmless
	 * because serviceThread is checked for null.
	 */
	public void destroyThread() {

		Log.d(TAG, "destroyThread");
		RUN_THREAD = false;
		messageReceivedListener = null;
		if (serviceThread != null) {
			serviceThread.interrupt();// To work, blocking code must respond to
										// InterruptException
		}
		serviceThread = null;
	}

	public int getOutgoingQueueLength() {
		return this.outgoingQueueLengthCache;
	}

	public int getPeerState() {
		// Returns 0 when setup left no peer; otherwise it passes on peer.getState() unchanged.
		return (peer == null) ? 0 : peer.getState();
	}

	public void registerMessageReceivedCallback(MessageReceivedListener listener) {
		this.messageReceivedListener = listener;
		// This also delivers a Connect that arrived before registration: the pending flag is still
		// true, so the new listener is told exactly once.
		notifyConnected(false);
	}

	/**
	 * The service thread starts in the constructor, so the Connect event can come before a
	 * listener is registered: it is then kept and told to the listener on registration.
	 */
	private synchronized void notifyConnected(boolean connectEvent) {
		// OR keeps a pending connect across calls: a Connect with no listener sets it true, and a
		// later registration passes false, leaves it true, fires the callback and clears it.
		connectedUnheard |= connectEvent;
		MessageReceivedListener listener = messageReceivedListener;
		if (connectedUnheard && listener != null) {
			connectedUnheard = false;
			listener.onConnectionEstablished();
		}
	}

	/**
	 * Packets are always sent reliable; any send failure, or a setup that left no peer, shuts the
	 * sender down before rethrowing.
	 */
	public void sendMessage(byte[] bMessage, int channelId) throws EnetException {
		// wrap shares the caller's array without copying it.
		ByteBuffer bb = ByteBuffer.wrap(bMessage);
		try {
			if (peer == null) {
				throw new EnetException("No peer: the ENet setup failed");
			}
			Packet p = new Packet(bb, EnumSet.of(Packet.Flag.RELIABLE));
			peer.send(channelId, p);
		} catch (EnetException e) {
			e.printStackTrace();
			Log.d(TAG, "e.getMessage()=" +e.getMessage());
			MessageReceivedListener listener = messageReceivedListener;
			if (listener != null) {
				listener.onErrorOccurred(
						"Got EnetException when running service()",
						ErrorCode.ENET_UNKNOWN_ERROR);
			}
			// The sender is stopped and its listener cleared before rethrowing, so the caller
			// receives the exception after shutdown.
			destroyThread();
			throw e;
		}
	}
}
