package unnamed;

/**
 * Sets the executor's context on the job with setContext and starts the object returned, in that
 * order.
 */
class UploadTaskStarterB
    implements Runnable {
    final TaskExecutor taskExecutor;
    final BaseJob task;

    UploadTaskStarterB(TaskExecutor executor, BaseJob job) {
        this.taskExecutor = executor;
        this.task = job;
    }

    @Override
    public void run() {
        this.task.setContext(this.taskExecutor.context).start();
    }
}
