package unnamed;

/**
 * On run, calls setContext with the executor's context, then calls start on what setContext
 * returned.
 */
class UploadTaskStarterD
    implements Runnable {
    final TaskExecutor taskExecutor;
    final BaseJob task;

    UploadTaskStarterD(TaskExecutor executor, BaseJob job) {
        this.taskExecutor = executor;
        this.task = job;
    }

    @Override
    public void run() {
        this.task.setContext(this.taskExecutor.context).start();
    }
}
