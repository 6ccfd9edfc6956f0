/*
 * Orders SharePoint items by name, ascending and ignoring case. compare casts both arguments to
 * SharePoint and delegates to compareByName.
 */
package unnamed;

import com.telvetor.zdrive.SharePointListActivity;
import com.telvetor.zdrive.db.model.SharePoint;

import java.util.Comparator;

public class NameAscendingComparator implements Comparator {
    public NameAscendingComparator(SharePointListActivity sharePointListActivity) {
        this.activity = sharePointListActivity;
    }

    // Case-insensitive order; names equal ignoring case fall back to a reversed case-sensitive comparison
    public int compareByName(SharePoint sharePoint, SharePoint sharePoint2) {
        // Example: "Apple" and "apple" tie when case is ignored, so "apple".compareTo("Apple") =
        // 32 is returned and "Apple" sorts after "apple". "banana" vs "Cherry" gives a negative
        // value, so banana comes first.
        return sharePoint.getSharePointName().compareToIgnoreCase(
                sharePoint2.getSharePointName()) == 0 ? sharePoint2.getSharePointName().compareTo(
                sharePoint.getSharePointName()) : sharePoint.getSharePointName().compareToIgnoreCase(
                sharePoint2.getSharePointName());
    }

    @Override
    public int compare(Object first, Object second) {
        return this.compareByName((SharePoint) first, (SharePoint) second);
    }

    final SharePointListActivity activity;
}
