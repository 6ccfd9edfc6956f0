/*
 * Runs one socket-backed channel: the constructor starts a reader and a writer object that both
 * get this channel, outgoing byte arrays are held in sendQueue, and terminate hands shutdown to a
 * ChannelCloser on its own thread. The closed flag, which that closer sets, makes enqueue refuse
 * new data once the channel is down.
 */
package unnamed;

import android.util.Log;

import java.net.Socket;
import java.util.concurrent.LinkedBlockingQueue;

public class Channel {

    static final String TAG = Channel.class.getSimpleName();

    public final int channelId;
    protected final Socket socket;
    protected final ChannelListener listener;
    private ChannelCloseCallback closeCallback;
    protected final LinkedBlockingQueue<byte[]> sendQueue;

    protected final ChannelReader readerThread;

    protected final ChannelWriter writerThread;

    protected volatile boolean closed;
    protected volatile boolean shutdown;

    /**
     * Millisecond start of the shutdown wait; 0 means ChannelCloser has not started timing yet.
     */
    long terminationStartTime;

    public Channel(int channelId, Socket socket, ChannelListener listener) {
        this.sendQueue = new LinkedBlockingQueue<>();
        this.readerThread = new ChannelReader(this);
        this.writerThread = new ChannelWriter(this);
        this.closed = false;
        this.shutdown = false;
        this.terminationStartTime = 0;

        this.channelId = channelId;
        this.socket = socket;
        this.listener = listener;

        readerThread.start();
        writerThread.start();
    }

    /**
     * Only the first call is accepted because closeCallback stays set afterwards; later calls
     * return false and their callback is never run.
     */
    public synchronized boolean terminate(ChannelCloseCallback callback) {
        Log.d(TAG, "channel " + channelId + " terminating");
        boolean accepted = (null == closeCallback);
        if (accepted) {
            this.closeCallback = callback;
            new Thread(new ChannelCloser(this, callback)).start();
        }
        return accepted;
    }

    /**
     * Returns false without queuing once closed is set; otherwise returns the result of add on the
     * unbounded queue.
     */
    public boolean enqueue(byte[] data) {
        return (closed ? false : sendQueue.add(data));
    }
}
