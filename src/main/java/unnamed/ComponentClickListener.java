/*
 * Callbacks for a tapped component row, one with its adapter position and one without.
 */
package unnamed;

import com.telvetor.zdrive.db.model.Component;

public interface ComponentClickListener {
    public void onComponentClick(Component component);

    public void onComponentClickAt(Component component, int pos);
}
