/*
 * Applies the P2P session events for one key to that key's NasServer. A connection sets state 2
 * and hands the server to the key's waiting listeners; an error sets state 0 and hands them an
 * exception carrying the error code's message.
 */
package unnamed;

class ConnectionEventListener implements P2pEventListener {
    final ConnectionManager manager;
    final NasServer connection;
    final String key;
    ConnectionEventListener(ConnectionManager manager, NasServer connection, String key){
        this.manager = manager;
        this.connection = connection;
        this.key = key;
    }
    @Override
    public void onConnected() {
        LogUtil.logDebug("Connection established callback in ConnectionManager!");
        connection.setState(2);
        manager.notifyEstablished(key, connection);
    }

    @Override
    public void onError(String host, ErrorCode errorCode) {
        LogUtil.logDebug("Error occurred callback in ConnectionManager!");
        connection.setState(0);
        manager.notifyFailed(key, new Exception(errorCode.message));
    }
}
