/*
 * Drives the local server end to end. A Host plays the NAS over ENet, and plain sockets to the
 * ControlChannel's port play the app's connections. Opening a socket sends an "open" message on
 * channel 0, after which the socket's bytes travel on its own channel. Closing either end produces
 * a "close" message on channel 0. received() must see the connect first, because it sets the peer
 * that send() writes to.
 */
package unnamed;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;

import com.telvetor.zdrive.p2p.enet.Event;
import com.telvetor.zdrive.p2p.enet.EnetSender;
import com.telvetor.zdrive.p2p.enet.Host;
import com.telvetor.zdrive.p2p.enet.Packet;
import com.telvetor.zdrive.p2p.enet.Peer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.EnumSet;

import standin.StandInRunner;

@RunWith(StandInRunner.class)
public class LocalServerTest {

    private Host nas;
    /**
     * Set by received() on the Connect event; send() needs it.
     */
    private Peer peer;

    /** What the NAS side gets next: "connected", or a packet as "channel:text". */
    private String received() throws Exception {
        // Polls up to 50 times at 100 ms each, about five seconds, before giving up with
        // "nothing".
        for (int i = 0; i < 50; i++) {
            Event event = nas.service(100);
            if (event.type() == Event.Type.Connect) {
                peer = event.peer();
                return "connected";
            } else if (event.type() == Event.Type.Receive) {
                Packet packet = event.packet();
                ByteBuffer bytes = packet.getBytes();
                // The payload is copied out first, so nothing is read from the packet after
                // finalize.
                byte[] data = new byte[bytes.remaining()];
                bytes.get(data);
                packet.finalize();
                return event.channelID() + ":" + new String(data, UTF_8);
            }
        }
        return "nothing";
    }

    private void send(int channel, String text) throws Exception {
        peer.send(channel, new Packet(ByteBuffer.wrap(text.getBytes(UTF_8)), EnumSet.of(Packet.Flag.RELIABLE)));
        // A zero-timeout service call lets the host send the queued packet without waiting.
        nas.service(0);
    }

    @Test
    public void eachSocketGetsTheLowestChannelNotStillClosing() throws Exception {
        nas = new Host(new InetSocketAddress("127.0.0.13", 40004), 1, 255, 0, 0);
        LocalServer server = new LocalServer();
        server.start(new EnetSender(RuntimeEnvironment.getApplication(), "127.0.0.1", 0, "127.0.0.13", 40004));
        ControlChannel http = new ControlChannel(server);
        http.start();
        try {
            assertEquals("connected", received());
            Socket first = new Socket("127.0.0.1", http.getPort());
            // Channel 0 carries control messages, so the first socket is given channel 1.
            assertEquals("0:open;1;5002", received());
            Socket second = new Socket("127.0.0.1", http.getPort());
            assertEquals("0:open;2;5002", received());

            // Bytes go both ways on the socket's own channel.
            first.getOutputStream().write("PROPFIND".getBytes(UTF_8));
            assertEquals("1:PROPFIND", received());
            send(2, "207");
            byte[] reply = new byte[3];
            // The NAS's reply on channel 2 reaches only the second socket, which shows that each
            // channel maps to its own socket.
            assertEquals(3, second.getInputStream().read(reply));
            assertEquals("207", new String(reply, UTF_8));

            // The NAS closes channel 1: until its socket is closed, a new socket takes channel 3.
            send(0, "close;1");
            Socket third = new Socket("127.0.0.1", http.getPort());
            assertEquals("0:open;3;5002", received());
            InputStream firstIn = first.getInputStream();
            assertEquals(-1, firstIn.read());
            // Channel 1 leaves server.channels on another thread. Polling 20 times at 100 ms keeps
            // the next assertion from racing that removal.
            for (int i = 0; i < 20 && server.channels.containsKey(1); i++) {
                Thread.sleep(100);
            }
            Socket fourth = new Socket("127.0.0.1", http.getPort());
            // Once channel 1 is free again, it is the lowest number not in use and is reused.
            assertEquals("0:open;1;5002", received());

            // The app's end closes: the NAS hears it once, on the control channel.
            second.close();
            assertEquals("0:close;2", received());
            third.close();
            fourth.close();
        } finally {
            http.shutdown();
            server.disconnect();
            nas.destroy();
        }
    }
}
