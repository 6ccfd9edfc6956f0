/*
 * Sorts Component entries by name in ascending order, ignoring case, for use with a list sort.
 */
package unnamed;

import com.telvetor.zdrive.NASFileInfoActivity;
import com.telvetor.zdrive.db.model.Component;

import java.util.Comparator;

public class FileInfoNameAscComparator implements Comparator {
    final NASFileInfoActivity activity;

    public FileInfoNameAscComparator(NASFileInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareComponents((Component) lhs, (Component) rhs);
    }

    // Names equal ignoring case are ordered by a reversed case-sensitive comparison.
    public int compareComponents(Component component1, Component component2) {
        // Each name must be non-null. Example: "apple" against "Apple" ties when case is ignored,
        // so the tie-break computes "Apple".compareTo("apple"), which is negative and places
        // "apple" first.
        return
                component1.getComponentName().compareToIgnoreCase(component2.getComponentName()) == 0 ?
                        component2.getComponentName().compareTo(component1.getComponentName()) :
                        component1.getComponentName().compareToIgnoreCase(component2.getComponentName());
    }
}
