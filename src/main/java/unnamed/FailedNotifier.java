/*
 * Delivers one failure to one listener's onConnectionFailed on its own thread, logging any
 * exception the listener throws so it does not escape the thread.
 */
package unnamed;

class FailedNotifier implements Runnable {
    final ConnectionManager manager;
    final NasServerConnectionListener listener;
    final Exception error;

    FailedNotifier(ConnectionManager manager,NasServerConnectionListener l, Exception error) {
        this.manager = manager;
        this.listener = l;
        this.error = error;
    }

    @Override
    public void run() {
        try {
            this.listener.onConnectionFailed(this.error);
        } catch (Exception e) {
            LogUtil.logError("Call onConnectionFail fail",e);
        }
    }
}
