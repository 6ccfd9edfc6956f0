/*
 * Body of the scan thread: repeats full scans while new requests arrive, then returns the scanner
 * to idle.
 */
package unnamed;

class ScanRunnable implements Runnable {
    final MediaScanner scanner;

    ScanRunnable(MediaScanner scanner) {
        this.scanner = scanner;
    }

    @Override
    public void run() {
        while (scanner.rescanRequested) {
            // Clearing the flag before scanning lets a request made during this pass trigger the
            // next one.
            scanner.rescanRequested = false;
            LogUtil.logDebug("really scanner start");
            scanner.runScan();
            LogUtil.logDebug("really scanner finish");
            if (!scanner.rescanRequested) {
                MediaScanner.updateState(scanner, 0);
                break;
            }
        }
    }
}
