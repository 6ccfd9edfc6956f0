package unnamed;

import android.os.Bundle;

/** Receives recorded events. */
public interface EventSink {
  /**
   * New event with the specified params recorded.
   *
   * @param origin Source of the event.
   * @param name Name of the event recorded.
   * @param params Params associated with the event recorded.
   * @param creationTimestampMillis creation timestamp in ms for the event recorded.
   */
  void onEvent(String origin, String name, Bundle params, long creationTimestampMillis);
}
