/*
 * Calls one listener's onConnectionEstablished with the connected server on the thread
 * ConnectionManager starts for it, logging any exception so that a failing listener affects only
 * its own thread.
 */
package unnamed;

class EstablishedNotifier implements Runnable {
    final ConnectionManager manager;
    final NasServerConnectionListener listener;
    final NasServer connection;

    EstablishedNotifier(ConnectionManager manager,NasServerConnectionListener l, NasServer connection) {
        this.manager = manager;
        this.listener = l;
        this.connection = connection;
    }

    @Override
    public void run() {
        try {
            this.listener.onConnectionEstablished(this.connection);
        } catch (Exception e) {
            LogUtil.logError("Call onConnectionEstablished fail",e);
        }
    }
}
