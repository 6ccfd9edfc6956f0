/*
 * Orders components by name from A to Z, ignoring case; each Object argument is cast to Component,
 * so any other type fails with a ClassCastException.
 */
package unnamed;

import com.telvetor.zdrive.FileListActivity;
import com.telvetor.zdrive.db.model.Component;

import java.util.Comparator;

public class ComponentNameAscComparator implements Comparator {
    final FileListActivity activity;

    public ComponentNameAscComparator(FileListActivity activity) {
        this.activity = activity;
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareByName((Component) o1, (Component) o2);
    }

    public int compareByName(Component c1, Component c2) {
        // On a case-insensitive tie a reversed case-sensitive compare decides, so 'apple' sorts
        // before 'Apple'.
        if (c1.getComponentName().compareToIgnoreCase(c2.getComponentName()) == 0) {
            return c2.getComponentName().compareTo(c1.getComponentName());
        }
        return c1.getComponentName().compareToIgnoreCase(c2.getComponentName());
    }
}
