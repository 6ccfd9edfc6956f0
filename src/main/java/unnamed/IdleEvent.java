package unnamed;

/**
 * Posted by NasUploadManager when its queue has run empty after uploading at least one item.
 * ZIUService then shows the status notification.
 */
public class IdleEvent {
}
