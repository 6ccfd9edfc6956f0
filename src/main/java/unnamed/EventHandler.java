package unnamed;

import android.os.Bundle;

/** Interface for any object that wishes to listen for events. */
public interface EventHandler {
  /**
   * Called when an event is observed.
   *
   * @param source the source of the event.
   * @param name name of the event occurring.
   * @param params parameters associated with the event.
   * @param timestampMillis Timestamp of the event, in milliseconds.
   */
  public void onEvent(String source, String name, Bundle params, long timestampMillis);
}
