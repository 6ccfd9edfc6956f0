/*
 * Waits on the local private UDP port for the NAS's Hi datagram after the hole punch. receiveHello
 * binds a socket to that port with a receive timeout and loops. A packet reading Hi;<sessionId>
 * with this manager's session id records the sender's address and port in connectionInfo and gives
 * the still-open socket to the owner as helloSocket. On the UI thread, onPostExecute starts
 * UdpHelloSendTask only if a Hi was matched. A timeout closes the socket and reports
 * UDP_CONNECTION_TIMEOUT.
 */
package unnamed;

import android.os.AsyncTask;
import android.util.Log;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.SocketTimeoutException;

class UdpHelloReceiveTask extends AsyncTask<Void, Void, Void> {
    final P2pPunchManager owner;

    UdpHelloReceiveTask(P2pPunchManager owner) {
        this.owner = owner;
    }

    /**
     * The 120000 ms limit applies to each receive call, so any arriving packet, matching or not,
     * restarts the wait.
     */
    final int timeoutMillis = 120000;
    /**
     * Written on the background thread and read in onReceived after doInBackground has returned.
     */
    boolean received = false;

    /**
     * For example, "Hi;123456\n" splits into two parts and matches session 123456 after trim.
     * "Hi;123456;x" has three parts and fails, and "hi;123456" fails the case-sensitive compare.
     */
    private boolean isHelloMessage(String receivedMessage) {
        boolean isHello = false;
        String[] messageAttributes = receivedMessage.split(";");
        if ((messageAttributes.length == 2)
                && (messageAttributes[0].equals("Hi"))) {
            // The session id after "Hi" has to match our own session id
            if (messageAttributes[1].trim().equals(owner.sessionId)) {
                isHello = true;
            }
        }
        return isHello;
    }

    protected void onProgress(Void... progresses) {
    }

    protected Void receiveHello(Void... params) {
        Log.d(getClass().getSimpleName(), "GetUdpSocketTask doInBackground");
        String localPort = owner.connectionInfo.get("local private port");
        int udpPort = Integer.parseInt(localPort);

        /* Buffer for the incoming hello message */
        byte[] receiveBuffer = new byte[100];
        // Longer datagrams are cut to 100 bytes. That is enough for "Hi;" plus a session id, which
        // is at most six digits.
        DatagramPacket packet = new DatagramPacket(
                receiveBuffer,
                receiveBuffer.length);
        DatagramSocket udpSocket = null;

        // Listen in a loop till receiving the corresponding hello message
        try {
            // Binds the same port that punchLocalHole sent from and then closed, so the Hi can
            // come back through the path the punch opened.
            udpSocket = new DatagramSocket(udpPort);
            udpSocket.setBroadcast(true);
            udpSocket.setSoTimeout(timeoutMillis);
        } catch (SocketException e1) {
            // If binding fails, for example because the port is still in use, received stays false
            // and the sender is never started.
            owner.reportError(e1, ErrorCode.NETWORK_UNKNOWN_ERROR);
            return null;
        }
        while (true) {
            try {
                // The length must be reset each pass because receive shrinks it to the last
                // datagram's size. Without this, a 5-byte packet would cap every later read at 5
                // bytes.
                packet.setLength(receiveBuffer.length);
                udpSocket.receive(packet);
                String receivedMessage = new String(packet.getData(), packet.getOffset(), packet.getLength());
                if (isHelloMessage(receivedMessage)) {
                    InetAddress remoteAddress = packet.getAddress();
                    owner.connectionInfo.
                            put("remote host", remoteAddress.getHostAddress());
                    owner.connectionInfo.
                            put("remote port", "" + packet.getPort());
                    // The Hello goes back on this socket, so the port is bound once.
                    owner.helloSocket = udpSocket;
                    received = true;
                    return null;
                }
            } catch (SocketTimeoutException e) {
                udpSocket.close();
                owner.reportError(e, ErrorCode.UDP_CONNECTION_TIMEOUT);
                return null;
            } catch (Exception e) {
                // Other errors are reported, and the loop keeps receiving on the same socket.
                owner.reportError(e, ErrorCode.NETWORK_UNKNOWN_ERROR);
            }
        }
    }

    /**
     * Runs on the UI thread after receiveHello, so the send task starts only after helloSocket has
     * been set.
     */
    protected void onReceived(Void result) {
        if (received) {
            owner.startUdpHelloSender();
        }
    }

    @Override
    protected Void doInBackground(Void... params) {
        return receiveHello(params);
    }

    @Override
    protected void onPostExecute(Void result) {
        onReceived(result);
    }

    @Override
    protected void onProgressUpdate(Void... values) {
        onProgress(values);
    }
}
