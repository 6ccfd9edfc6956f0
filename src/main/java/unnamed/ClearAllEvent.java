package unnamed;

/**
 * Posted by TaskExecutor when a job fails with MessageException. It is a TokenInvalidEvent, so the
 * subscribers of that event (sign-out) receive it too.
 */
public class ClearAllEvent extends TokenInvalidEvent {
}
