package com.telvetor.zdrive.p2p.enet;

import java.nio.ByteBuffer;
import java.util.EnumSet;

/**
 * A native ENetPacket; the buffer is a view over the struct. A packet made here or received from
 * an event belongs to this object until it is sent; finalize() destroys it, once.
 */
public class Packet {

	public enum Flag {
		RELIABLE(1), UNSEQUENCED(2), UNRELIABLE_FRAGMENT(8);

		final int bit;

		Flag(int bit) {
			this.bit = bit;
		}
	}

	ByteBuffer nativeState;

	private boolean owned;

	Packet(ByteBuffer nativeState) {
		this.nativeState = nativeState;
		this.owned = true;
	}

	/**
	 * Copies the remaining bytes of data into a new native packet.
	 */
	public Packet(ByteBuffer data, EnumSet<Flag> flags) throws EnetException {
		Host.checkLibrary();
		byte[] bytes = new byte[data.remaining()];
		data.duplicate().get(bytes);
		int bits = 0;
		for (Flag flag : flags) {
			bits |= flag.bit;
		}
		this.nativeState = create(bytes, bits);
		if (nativeState == null) {
			throw new EnetException("Could not create ENet packet of "
					+ bytes.length + " bytes");
		}
		this.owned = true;
	}

	/**
	 * A new view over the packet's data, positioned at its start.
	 */
	public ByteBuffer getBytes() {
		ByteBuffer bytes = bytes(nativeState);
		return (bytes == null) ? ByteBuffer.allocate(0) : bytes;
	}

	synchronized void handedOver() {
		owned = false;
	}

	@Override
	public synchronized void finalize() {
		if (nativeState != null && owned) {
			destroy(nativeState);
		}
		nativeState = null;
	}

	private static native ByteBuffer create(byte[] data, int flags);

	private static native ByteBuffer bytes(ByteBuffer state);

	private static native void destroy(ByteBuffer state);
}
