package unnamed;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Runs NamedTasks off the UI thread, after their delay.
 */
public class TaskRunner {
    private static final ScheduledExecutorService executor = Executors.newScheduledThreadPool(2);

    public static void run(NamedTask task) {
        executor.schedule(task, task.delay, TimeUnit.MILLISECONDS);
    }
}
