package com.telvetor.zdrive.p2p.enet;

import java.nio.ByteBuffer;

/**
 * A remote end of a Host; the buffer is a view over the native ENetPeer, which lives as long as
 * its host.
 */
public class Peer {

	/** ENet's ENET_PEER_STATE_CONNECTED. */
	public static final int STATE_CONNECTED = 5;

	ByteBuffer nativeState;

	Peer(ByteBuffer nativeState) {
		this.nativeState = nativeState;
	}

	/**
	 * Queues the packet on a channel and flushes the host. ENet owns the packet from then on.
	 */
	public void send(int channelID, Packet packet) throws EnetException {
		if (packet.nativeState == null) {
			throw new EnetException("Packet already destroyed");
		}
		if (send(nativeState, channelID, packet.nativeState) < 0) {
			throw new EnetException("Send on channel " + channelID
					+ " failed, peer state " + getState());
		}
		packet.handedOver();
	}

	/**
	 * Commands queued or sent but not yet acknowledged.
	 */
	public int getOutgoingQueueLength() {
		return outgoingQueueLength(nativeState);
	}

	/**
	 * ENet's peer state: 0 disconnected, 1 connecting, ..., 5 connected.
	 */
	public int getState() {
		return state(nativeState);
	}

	private static native int send(ByteBuffer state, int channelID, ByteBuffer packet);

	private static native int outgoingQueueLength(ByteBuffer state);

	private static native int state(ByteBuffer state);
}
