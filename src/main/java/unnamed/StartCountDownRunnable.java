package unnamed;

import com.telvetor.zdrive.p2p.enet.EnetSender;
import com.telvetor.zdrive.p2p.enet.Peer;

/**
 * Starts the sender's handshake timeout; it runs on the UI thread because a CountDownTimer needs a
 * Looper.
 */
public class StartCountDownRunnable implements Runnable {
    final EnetSender sender;

    public StartCountDownRunnable(EnetSender sender) {
        this.sender = sender;
    }

    @Override
    public void run() {
        // The handshake can be done before the UI thread gets here; then there is nothing to time.
        if (sender.getPeerState() == Peer.STATE_CONNECTED) {
            return;
        }
        EnetTimeoutTimer timer = new EnetTimeoutTimer(sender);
        timer.setRunning(true);
        sender.enetTimer = timer;
        timer.start();
    }
}
