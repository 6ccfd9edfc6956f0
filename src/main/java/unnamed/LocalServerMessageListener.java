/*
 * Adapts ENet sender events to a LocalServer. Connection and error events go to the server's
 * listener when one is set, a disconnect makes the server disconnect, and each received message is
 * routed by its channel id.
 */
package unnamed;

import android.util.Log;

import com.telvetor.zdrive.p2p.enet.EnetSender;

class LocalServerMessageListener implements EnetSender.MessageReceivedListener {
    final LocalServer owner;

    LocalServerMessageListener(LocalServer owner) {
        this.owner = owner;
    }

    @Override
    public void onConnectionEstablished() {
        Log.d(LocalServer.TAG, "Connection established callback in LocalServer!");
        if (owner.listener != null) {
            owner.listener.onConnected();
        }
    }

    @Override
    public void onEnetDisconnected() {
        owner.disconnect();
    }

    @Override
    public void onErrorOccurred(String errorMsg, ErrorCode errorCode) {
        Log.d(LocalServer.TAG, "Error occurred callback in LocalServer!");
        if (owner.listener != null) {
            owner.listener.onError(errorMsg, errorCode);
        }
    }

    @Override
    public synchronized void onMessageReceived(byte[] readData, int channelId) {
        Log.d("Rowan", "received data on channel" + channelId);
        // This text decoding uses the platform default charset, and only channel 0 uses it.
        String strData = new String(readData);
        // Channel 0 carries control messages as text. Every other channel id carries raw payload
        // bytes for that channel.
        if (channelId == 0) {
            owner.onControlMessage(strData);
        } else {
            owner.onChannelMessage(readData, channelId);
        }
    }
}
