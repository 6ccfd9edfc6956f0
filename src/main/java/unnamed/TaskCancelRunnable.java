/*
 * Runnable that calls cancel on the job it was built with. For a WebDavUploadTask this also aborts
 * a PUT already built.
 */
package unnamed;

class TaskCancelRunnable
    implements Runnable {
    final TaskExecutor taskExecutor;
    final BaseJob task;

    TaskCancelRunnable(TaskExecutor executor, BaseJob job) {
        this.taskExecutor = executor;
        this.task = job;
    }

    @Override
    public void run() {
        this.task.cancel();
    }
}
