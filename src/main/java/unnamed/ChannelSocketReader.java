/*
 * Pumps bytes from one accepted TCP socket into the ENet link. run reads up to 64 KiB at a time
 * and forwards each chunk, tagged with its channel id, through the owner's sender, then calls the
 * owner's readNext. The loop ends on end of stream, a read error or a failed send, and each of
 * those calls closeChannel on the owner. A read timeout is only logged, and the loop keeps
 * waiting.
 */
package unnamed;

import android.util.Log;

import com.telvetor.zdrive.p2p.enet.EnetException;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketTimeoutException;

class ChannelSocketReader implements Runnable {
    final LocalServer owner;
    final int channelId;
    final Socket socket;

	public ChannelSocketReader(LocalServer sender, int id, Socket socket) {
        owner = sender;
		channelId = id;
		this.socket = socket;
	}

	@Override
	public void run() {
		Log.d(LocalServer.TAG, "AcceptedSocketHandler start, channelId: "
				+ channelId);
		if (!socket.isClosed()) {
			int numRead;
			int sizeToRead = 65536;
			BufferedInputStream socketInputStream = null;
			byte[] byteBuffer = new byte[sizeToRead];

			try {
				// If the receive buffer size cannot be set, the error goes to the listener, if one
				// is set, and run returns before any read.
				socket.setReceiveBufferSize(sizeToRead);
			} catch (SocketException e3) {
				e3.printStackTrace();
				if (owner.listener != null) {
					owner.listener.onError("Set buffer failed on channel: " + channelId,
											ErrorCode.UDP_UNKNOWN_ERROR);
				}
				return;
			}
			try {
				socketInputStream = new BufferedInputStream(
						socket.getInputStream());
			} catch (IOException e2) {
				e2.printStackTrace();
			}
			while (true) {
				try {
					numRead = socketInputStream.read(byteBuffer, 0,
							sizeToRead);
				} catch (SocketException e) {
					e.printStackTrace();
					Log.d(LocalServer.TAG,
							"Socket may be closed by client socket, ignore this exception.");
					owner.closeChannel(channelId);
					break;
				} catch (SocketTimeoutException e) {
					e.printStackTrace();
					Log.d(LocalServer.TAG,
							"Ignore this exception on channel: " + channelId);
					continue;
				} catch (Exception e) {
					e.printStackTrace();
					if (owner.listener != null) {
						owner.listener.onError("Read buffer failed on channel: "
												+ channelId, ErrorCode.UDP_UNKNOWN_ERROR);
					}
					owner.closeChannel(channelId);
					break;
				}
				if (numRead > 0) {
					// Copies only the bytes read, so a 10-byte read sends a 10-byte array rather
					// than the whole 65536-byte buffer. A fresh array is needed because the next
					// read reuses byteBuffer.
					byte[] sendBuffer = new byte[numRead];
					System.arraycopy(byteBuffer, 0, sendBuffer, 0, numRead);
					try {
						owner.sender.sendMessage(sendBuffer, channelId);
					} catch (EnetException e) {
						e.printStackTrace();
						owner.closeChannel(channelId);
						break;
					}
                    owner.readNext();
				} else {
					owner.closeChannel(channelId);
					break;
				}
			}
			Log.d(LocalServer.TAG, "AcceptedSocketHandler end");
		} else {
			Log.d(LocalServer.TAG, "AcceptedSocketHandler socket was closed");
		}
	}
}
