package unnamed;

/**
 * Hears how far ProgressStreamEntity has written its stream.
 */
public interface StreamProgressListener {

    /**
     * bytes is the running total written so far.
     */
    void onProgress(long bytes);

    void onStart();

    void onComplete();
}
