/*
 * Receives the value MediaScanner reports each time it queues a file.
 */
package unnamed;

public interface ScanListener {

    void onScanProgress(long resultNum);
}
