package com.telvetor.zdrive.p2p.enet;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;

/**
 * One ENet host: a UDP socket and its peers, held by the native library "enetjni" (libenet through
 * JNI). The buffer is a view over the native ENetHost. ENet is not thread-safe, so the native side
 * serializes every call on a host; service() waits for traffic without holding that lock, so other
 * threads can send while the service thread waits.
 */
public class Host {

	static final String LIBRARY_NAME = "enetjni";

	private static UnsatisfiedLinkError loadError;

	static {
		try {
			System.loadLibrary(LIBRARY_NAME);
		} catch (UnsatisfiedLinkError e) {
			// Reported as an EnetException when a host or packet is made.
			loadError = e;
		}
	}

	ByteBuffer nativeState;

	/**
	 * @param address
	 *            local address to bind; a wildcard address binds all interfaces
	 * @param peerCount
	 *            the most peers this host serves
	 * @param channelLimit
	 *            the most channels a connection may have
	 * @param incomingBandwidth
	 *            bytes per second, 0 for unlimited
	 * @param outgoingBandwidth
	 *            bytes per second, 0 for unlimited
	 */
	public Host(InetSocketAddress address, int peerCount, int channelLimit,
			int incomingBandwidth, int outgoingBandwidth) throws EnetException {
		checkLibrary();
		int host = (address == null) ? 0 : ipv4(address.getAddress(), true);
		int port = (address == null) ? 0 : address.getPort();
		nativeState = create(host, port, peerCount, channelLimit,
				incomingBandwidth, outgoingBandwidth);
		if (nativeState == null) {
			throw new EnetException("Could not create ENet host on " + address);
		}
	}

	/**
	 * Starts connecting to a remote host; the Connect event of service() tells when it is done.
	 */
	public Peer connect(InetSocketAddress address, int channelCount, int data)
			throws EnetException {
		ByteBuffer peerState = connect(nativeState,
				ipv4(address.getAddress(), false), address.getPort(),
				channelCount, data);
		if (peerState == null) {
			throw new EnetException("No peer available to connect to " + address);
		}
		return new Peer(peerState);
	}

	/**
	 * Sends queued packets and waits up to timeout ms for one event. An event of type None means
	 * nothing happened.
	 */
	public Event service(int timeout) throws EnetException {
		Event event = new Event();
		if (service(nativeState, event.nativeState, timeout) < 0) {
			throw new EnetException("ENet host service failed");
		}
		return event;
	}

	/**
	 * Closes the host's socket and frees it with its peers; neither may be used afterwards.
	 */
	public synchronized void destroy() {
		if (nativeState != null) {
			destroy(nativeState);
			nativeState = null;
		}
	}

	static void checkLibrary() throws EnetException {
		if (loadError != null) {
			throw new EnetException("Native library " + LIBRARY_NAME
					+ " is not loaded", loadError);
		}
	}

	/**
	 * IPv4 address as an int in network order (first byte highest); 0 is ENet's "any host".
	 */
	private static int ipv4(InetAddress address, boolean wildcardAllowed)
			throws EnetException {
		if (wildcardAllowed && (address == null || address.isAnyLocalAddress())) {
			return 0;
		}
		if (!(address instanceof Inet4Address)) {
			throw new EnetException("ENet needs an IPv4 address, got " + address);
		}
		byte[] b = address.getAddress();
		return ((b[0] & 0xFF) << 24) | ((b[1] & 0xFF) << 16)
				| ((b[2] & 0xFF) << 8) | (b[3] & 0xFF);
	}

	private static native ByteBuffer create(int host, int port, int peerCount,
			int channelLimit, int incomingBandwidth, int outgoingBandwidth);

	private static native ByteBuffer connect(ByteBuffer state, int host, int port,
			int channelCount, int data);

	private static native int service(ByteBuffer state, ByteBuffer event,
			int timeout);

	private static native void destroy(ByteBuffer state);
}
