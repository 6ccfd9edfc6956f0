/*
 * Orders components by name from Z to A, ignoring case; as with the ascending comparator, both
 * arguments must be Component objects.
 */
package unnamed;

import com.telvetor.zdrive.FileListActivity;
import com.telvetor.zdrive.db.model.Component;

import java.util.Comparator;

public class ComponentNameDescComparator implements Comparator {
    final FileListActivity activity;

    public ComponentNameDescComparator(FileListActivity activity) {
        this.activity = activity;
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareByNameDesc((Component) o1, (Component) o2);
    }

    public int compareByNameDesc(Component c1, Component c2) {
        // On a case-insensitive tie the plain compare decides, so 'Apple' sorts before 'apple',
        // the reverse of the ascending comparator's tie order.
        if (c2.getComponentName().compareToIgnoreCase(c1.getComponentName()) == 0) {
            return c1.getComponentName().compareTo(c2.getComponentName());
        }
        return c2.getComponentName().compareToIgnoreCase(c1.getComponentName());
    }
}
