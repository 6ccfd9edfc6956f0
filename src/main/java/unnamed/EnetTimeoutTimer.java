package unnamed;

import android.os.CountDownTimer;
import android.util.Log;

import com.telvetor.zdrive.p2p.enet.EnetSender;

/**
 * Counts down the ENet handshake of one EnetSender on the UI thread. The Connect event cancels it
 * and clears running; if it runs out first, the sender's listener hears ENET_REQUEST_TIMEOUT and the
 * sender stops.
 */
public class EnetTimeoutTimer extends CountDownTimer {

    static final long TIMEOUT_MILLIS = 30000L;
    static final long TICK_MILLIS = 5000L;

    private final EnetSender sender;
    private volatile boolean running = false;

    public EnetTimeoutTimer(EnetSender sender) {
        super(TIMEOUT_MILLIS, TICK_MILLIS);
        this.sender = sender;
    }

    public void setRunning(boolean running) {
        this.running = running;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        Log.d(EnetSender.TAG, "Enet connecting, " + (millisUntilFinished / 1000) + " s left");
    }

    @Override
    public void onFinish() {
        // A Connect event may have cleared running after this finish was already posted.
        if (!running) {
            return;
        }
        running = false;
        Log.d(EnetSender.TAG, "Enet connection timeout");
        EnetSender.MessageReceivedListener listener = sender.messageReceivedListener;
        if (listener != null) {
            listener.onErrorOccurred("ENet connection timed out after " + TIMEOUT_MILLIS + " ms",
                    ErrorCode.ENET_REQUEST_TIMEOUT);
        }
        sender.destroyThread();
    }
}
