/*
 * Sorts share points by name from Z to A, ignoring case.
 */
package unnamed;

import com.telvetor.zdrive.SharePointListActivity;
import com.telvetor.zdrive.db.model.SharePoint;

import java.util.Comparator;

public class SharePointNameDescComparator implements Comparator<SharePoint> {
    final SharePointListActivity activity;

    public SharePointNameDescComparator(SharePointListActivity activity) {
        this.activity = activity;
    }

    public int compareByNameDescending(SharePoint first, SharePoint second) {
        // Ties that differ only in case use first.compareTo(second): "abc" against "ABC" gives 97
        // - 65 = 32, so "ABC" comes first, the opposite of the ascending comparator.
        return second.getSharePointName().compareToIgnoreCase(first.getSharePointName()) == 0
                ? first.getSharePointName().compareTo(second.getSharePointName())
                : second.getSharePointName().compareToIgnoreCase(first.getSharePointName());
    }

    @Override
    public int compare(SharePoint first, SharePoint second) {
        return this.compareByNameDescending(first, second);
    }
}
