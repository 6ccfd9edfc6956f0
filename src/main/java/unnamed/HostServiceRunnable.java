/*
 * Runs a thread body in one of two forms, chosen by the constructor that made it. With an
 * EnetSender it hands the thread to that sender's own host service. With an EnetTestTask and Host
 * it polls the host itself until the thread is interrupted or a service call throws, logging
 * connects, disconnects, and the size and channel of each received packet.
 */
package unnamed;

import android.util.Log;

import com.telvetor.zdrive.p2p.enet.EnetException;
import com.telvetor.zdrive.p2p.enet.EnetSender;
import com.telvetor.zdrive.p2p.enet.Event;
import com.telvetor.zdrive.p2p.enet.Host;
import com.telvetor.zdrive.p2p.enet.Packet;
import com.telvetor.zdrive.p2p.enet.Test;

/**
 * Body of an ENet service thread: either the EnetSender's own loop, or, for the ENet self-test,
 * a loop that services the test host and logs what arrives.
 */
public class HostServiceRunnable implements Runnable {
    /**
     * The timeout passed to each host.service call, so the loop rechecks the interrupt flag
     * between calls.
     */
    static final int SERVICE_INTERVAL = 100;

    final EnetSender sender;
    final EnetTestTask testTask;
    final Host host;

    public HostServiceRunnable(EnetSender sender) {
        this.sender = sender;
        this.testTask = null;
        this.host = null;
    }

    public HostServiceRunnable(EnetTestTask testTask, Host host) {
        this.sender = null;
        this.testTask = testTask;
        this.host = host;
    }

    @Override
    public void run() {
        // Each constructor sets exactly one of sender and host, so a null sender means the test
        // form.
        if (sender != null) {
            sender.startHostService();
        } else {
            serviceTestHost();
        }
    }

    private void serviceTestHost() {
        while (!Thread.currentThread().isInterrupted()) {
            Event event;
            try {
                event = host.service(SERVICE_INTERVAL);
            } catch (EnetException e) {
                // A failed service call ends the loop and the thread; it is not retried.
                Log.e(Test.TAG, "service failed", e);
                return;
            }
            switch (event.type()) {
                case Connect:
                    Log.d(Test.TAG, "connected");
                    break;
                case Receive:
                    Packet packet = event.packet();
                    Log.d(Test.TAG, "received " + packet.getBytes().remaining()
                            + " bytes on channel " + event.channelID());
                    // The packet is finalized only after its remaining byte count has been read
                    // for the log.
                    packet.finalize();
                    break;
                case Disconnect:
                    Log.d(Test.TAG, "disconnected");
                    break;
                default:
                    break;
            }
        }
    }
}
