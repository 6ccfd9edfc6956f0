package unnamed;

/**
 * A piece of work for TaskRunner, with an id, a start delay in milliseconds and a serial name.
 */
public abstract class NamedTask implements Runnable {
    final String id;
    final int delay;
    final String serial;

    public NamedTask(String id, int delay, String serial) {
        this.id = id;
        this.delay = delay;
        this.serial = serial;
    }

    public abstract void execute();

    @Override
    public void run() {
        execute();
    }
}
