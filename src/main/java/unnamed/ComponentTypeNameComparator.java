/*
 * Sorts components newest first by their lastUpdatedTime strings, then by name from A to Z; the
 * type of a component plays no part in the order.
 */
package unnamed;

import com.telvetor.zdrive.FileListActivity;
import com.telvetor.zdrive.db.model.Component;

import java.util.Comparator;

public class ComponentTypeNameComparator implements Comparator {
    final FileListActivity activity;

    public ComponentTypeNameComparator(FileListActivity activity) {
        this.activity = activity;
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareByTypeThenName((Component) o1, (Component) o2);
    }

    public int compareByTypeThenName(Component c1, Component c2) {
        // Times are compared as text, so the order is chronological only when every value uses the
        // same fixed-width format, such as yyyy-MM-dd HH:mm:ss.
        if (c2.getLastUpdatedTime().compareToIgnoreCase(c1.getLastUpdatedTime()) == 0) {
            // Equal times fall back to the ascending name order, with 'apple' before 'Apple' on a
            // tie that differs only in case.
            if (c1.getComponentName().compareToIgnoreCase(c2.getComponentName()) == 0) {
                return c2.getComponentName().compareTo(c1.getComponentName());
            }
            return c1.getComponentName().compareToIgnoreCase(c2.getComponentName());
        }
        return c2.getLastUpdatedTime().compareToIgnoreCase(c1.getLastUpdatedTime());
    }
}
