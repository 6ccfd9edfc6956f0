/*
 * Wraps a native ENet event held in a ByteBuffer; each accessor passes that buffer to a static
 * native method and wraps any returned peer or packet buffer, giving null when none. The
 * no-argument constructor allocates a direct buffer of the native sizeof().
 */
package com.telvetor.zdrive.p2p.enet;

import java.nio.ByteBuffer;

public class Event {

	public enum Type {
		None, Connect, Disconnect, Receive

	}

	ByteBuffer nativeState;

	Event(ByteBuffer nativeState) {
		this.nativeState = nativeState;
	}

	Event() {
		this(ByteBuffer.allocateDirect(sizeof()));
	}

	public int data() {
		return data(nativeState);
	}

	public Type type() {
		return type(nativeState);
	}

	public Peer peer() {
		ByteBuffer state = peer(nativeState);
		return state == null ? null : new Peer(state);
	}

	public Packet packet() {
		ByteBuffer state = packet(nativeState);
		return state == null ? null : new Packet(state);
	}

	public int channelID() {
		// The native byte is signed; the mask maps, for example, -1 to channel 255.
		return channelID(nativeState) & 0xFF;
	}

	private static native Type type(ByteBuffer state);

	private static native int data(ByteBuffer state);

	private static native ByteBuffer peer(ByteBuffer state);

	private static native ByteBuffer packet(ByteBuffer state);

	private static native byte channelID(ByteBuffer state);

	private static native int sizeof();
}
