/*
 * Orders share points by last-updated time string, largest first, then by name.
 */
package unnamed;

import com.telvetor.zdrive.SharePointListActivity;
import com.telvetor.zdrive.db.model.SharePoint;

import java.util.Comparator;

public class SharePointAddressComparator implements Comparator<SharePoint> {
    final SharePointListActivity activity;

    public SharePointAddressComparator(SharePointListActivity activity) {
        this.activity = activity;
    }

    public int compareByAddress(SharePoint first, SharePoint second) {
        // Times are compared as text ignoring case, so "10:05" sorts before "09:00" because '1'
        // exceeds '0'; the order is lexicographic, not chronological.
        if (second.getLastUpdatedTime().toLowerCase().compareToIgnoreCase(first.getLastUpdatedTime().toLowerCase())
                == 0) {
            // Names that differ only in case are ordered by the reversed case-sensitive
            // comparison, so "abc" precedes "ABC".
            return first.getSharePointName().compareToIgnoreCase(second.getSharePointName()) == 0
                    ? second.getSharePointName().compareTo(first.getSharePointName())
                    : first.getSharePointName().compareToIgnoreCase(second.getSharePointName());
        } else {
            return second.getLastUpdatedTime().compareToIgnoreCase(first.getLastUpdatedTime());
        }
    }

    @Override
    public int compare(SharePoint first, SharePoint second) {
        return this.compareByAddress(first, second);
    }
}
