/*
 * Reloads the file list of the listener's activity; it is posted to the UI thread after an
 * uploaded file has been saved locally.
 */
package unnamed;

class ComponentCreatedRefresher implements Runnable {
    final ComponentCreationListener listener;

    ComponentCreatedRefresher(ComponentCreationListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        new FileListLoadTask(this.listener.activity).execute(new String[0]);
    }
}
