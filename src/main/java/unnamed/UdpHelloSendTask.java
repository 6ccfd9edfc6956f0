/*
 * Replies Hello;<sessionId> to the address the NAS's Hi came from, using the socket
 * UdpHelloReceiveTask left open, then closes that socket. The remote host and port come from the
 * connectionInfo entries that the receive task wrote. When the send succeeds, onPostExecute calls
 * notifyInfoReady on the UI thread as one of the two steps before the connection info is handed
 * out.
 */
package unnamed;

import android.os.AsyncTask;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketException;

class UdpHelloSendTask extends AsyncTask<Void, Void, Void> {
    final P2pPunchManager owner;

    UdpHelloSendTask(P2pPunchManager owner) {
        this.owner = owner;
    }

    protected void onProgress(Void... progresses) {
    }

    boolean sent = false;

    protected Void sendHello(Void... params) {
        String remoteHost = owner.connectionInfo.get("remote host");
        String remotePort = owner.connectionInfo.get("remote port");
        // remote port must already be set by the receive task; a missing value makes parseInt
        // throw here.
        int remoteUdpPort = Integer.parseInt(remotePort);
        InetSocketAddress remoteAddress = new InetSocketAddress(remoteHost, remoteUdpPort);

        // With sessionId 123456, the datagram is the 12 bytes "Hello;123456".
        String message = "Hello;" + owner.sessionId;
        byte udpBuffer[] = new byte[0];
        try {
            udpBuffer = message.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            owner.reportError(e, ErrorCode.UDP_UNSUPPORTED_ENCODING);
        }

        // The socket the Hi came in on; closing it frees the port for ENet.
        DatagramSocket udpSocket = owner.helloSocket;
        try {
            DatagramPacket packet = new DatagramPacket(udpBuffer, udpBuffer.length);
            // connect fixes the destination, so the packet needs no address of its own.
            udpSocket.connect(remoteAddress);
            udpSocket.send(packet);
            sent = true;
        } catch (SocketException e1) {
            owner.reportError(e1, ErrorCode.UDP_CREATION_ERROR);
        } catch (IOException e) {
            owner.reportError(e, ErrorCode.UDP_UNKNOWN_ERROR);
        }
        // The socket is disconnected and closed whether or not the send worked.
        if (udpSocket != null) {
            udpSocket.disconnect();
            udpSocket.close();
        }
        return null;
    }

    /**
     * If the send failed, notifyInfoReady is skipped, so onInfo gets only the start-message step.
     */
    protected void onSent(Void result) {
        if (sent) {
            owner.notifyInfoReady();
        }
    }

    @Override
    protected Void doInBackground(Void... params) {
        return sendHello(params);
    }

    @Override
    protected void onPostExecute(Void result) {
        onSent(result);
    }

    @Override
    protected void onProgressUpdate(Void... values) {
        onProgress(values);
    }
}
