package unnamed;

/**
 * When run, passes the executor's context to the job through setContext, then calls start on what
 * that call returns.
 */
class UploadTaskStarterA
  implements Runnable
{
  final TaskExecutor taskExecutor;
  final BaseJob task;

  UploadTaskStarterA(TaskExecutor executor, BaseJob job)
  {
    this.taskExecutor = executor;
    this.task = job;
  }

  @Override
  public void run()
  {
    this.task.setContext(this.taskExecutor.context).start();
  }
}
