/*
 * Callbacks from TransferQueueManager to the screen: item state changes and requests to resolve an
 * account's path.
 */
package unnamed;

public interface TransferStateListener {
    void onItemStateChanged(UploadItem item, boolean error);

    void onPathResolved(String login);
}
