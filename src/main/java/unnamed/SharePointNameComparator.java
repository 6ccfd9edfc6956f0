/*
 * Orders share points by name ignoring case, by lowercasing both names in the default locale:
 * "beta" sorts after "Alpha" because "alpha" is less than "beta". Names must be non-null.
 */
package unnamed;

import com.telvetor.zdrive.NASListActivity;
import com.telvetor.zdrive.db.model.SharePoint;

import java.util.Comparator;

public class SharePointNameComparator implements Comparator {
    final NASListActivity activity;

    public SharePointNameComparator(NASListActivity activity) {
        this.activity = activity;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareNames((SharePoint) lhs, (SharePoint) rhs);
    }

    public int compareNames(SharePoint sp1, SharePoint sp2) {
        return sp1.getSharePointName().toLowerCase().compareTo(sp2.getSharePointName().toLowerCase());
    }
}
