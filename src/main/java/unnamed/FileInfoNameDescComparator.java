/*
 * Sorts Component entries by name in descending order, ignoring case, by swapping the operands of
 * the ascending comparison.
 */
package unnamed;

import com.telvetor.zdrive.NASFileInfoActivity;
import com.telvetor.zdrive.db.model.Component;

import java.util.Comparator;

public class FileInfoNameDescComparator implements Comparator {
    final NASFileInfoActivity activity;

    public FileInfoNameDescComparator(NASFileInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareComponents((Component) lhs, (Component) rhs);
    }

    // Names equal ignoring case are ordered by a case-sensitive comparison.
    public int compareComponents(Component component1, Component component2) {
        // Example: "b" against "a" gives "a".compareToIgnoreCase("b") < 0, so "b" comes first; for
        // "Apple" against "apple" the tie-break puts "Apple" first.
        return
                component2.getComponentName().compareToIgnoreCase(component1.getComponentName()) == 0 ?
                        component1.getComponentName().compareTo(component2.getComponentName()) :
                        component2.getComponentName().compareToIgnoreCase(component1.getComponentName());
    }
}
