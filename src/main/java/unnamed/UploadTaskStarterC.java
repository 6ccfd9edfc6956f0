package unnamed;

/**
 * Runnable that gives the job the executor's context through setContext and then calls start on
 * the result.
 */
class UploadTaskStarterC
    implements Runnable {
    final TaskExecutor taskExecutor;
    final BaseJob task;

    UploadTaskStarterC(TaskExecutor executor, BaseJob job) {
        this.taskExecutor = executor;
        this.task = job;
    }

    @Override
    public void run() {
        this.task.setContext(this.taskExecutor.context).start();
    }
}
