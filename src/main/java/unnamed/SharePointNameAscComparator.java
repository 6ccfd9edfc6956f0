/*
 * Sorts share points by name from A to Z, ignoring case.
 */
package unnamed;

import com.telvetor.zdrive.SharePointListActivity;
import com.telvetor.zdrive.db.model.SharePoint;

import java.util.Comparator;

public class SharePointNameAscComparator implements Comparator<SharePoint> {
    final SharePointListActivity activity;

    public SharePointNameAscComparator(SharePointListActivity activity) {
        this.activity = activity;
    }

    public int compareByName(SharePoint first, SharePoint second) {
        // Ties that differ only in case use the reversed case-sensitive order: "abc" against "ABC"
        // gives "ABC".compareTo("abc") = 65 - 97 = -32, so "abc" comes first.
        return first.getSharePointName().compareToIgnoreCase(second.getSharePointName()) == 0
                ? second.getSharePointName().compareTo(first.getSharePointName())
                : first.getSharePointName().compareToIgnoreCase(second.getSharePointName());
    }

    @Override
    public int compare(SharePoint first, SharePoint second) {
        return this.compareByName(first, second);
    }
}
