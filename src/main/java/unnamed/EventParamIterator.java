/*
 * Iterates the key strings of an EventParams, taken from the key set obtained at construction.
 * next returns the same key as nextKey, and remove always throws.
 */
package unnamed;

import com.google.android.gms.measurement.internal.EventParams;

import java.util.Iterator;

public class EventParamIterator implements Iterator {
  final EventParams params;
  Iterator<String> keys;

  public EventParamIterator(EventParams params) {
    this.params = params;
    this.keys = EventParams.a(this.params).keySet().iterator();
  }

  public String nextKey() {
    return keys.next();
  }

  @Override
  public boolean hasNext() {
    return keys.hasNext();
  }

  @Override
  public Object next() {
    return nextKey();
  }

  @Override
  public void remove() {
    throw new UnsupportedOperationException("Remove not supported");
  }
}
