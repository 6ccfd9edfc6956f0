package unnamed;

import android.view.View;

/**
 * {@link ViewProvider} provides views by id.
 */
public abstract class ViewProvider {
  /**
   * Reports whether findView can be used yet. Subclasses decide what findView returns before that.
   */
  public abstract boolean isReady();

  public abstract View findView(int id);
}
