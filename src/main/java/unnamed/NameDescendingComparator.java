/*
 * Orders SharePoint items by name, descending and ignoring case. compare casts both arguments to
 * SharePoint and delegates to compareByNameDescending.
 */
package unnamed;

import com.telvetor.zdrive.SharePointListActivity;
import com.telvetor.zdrive.db.model.SharePoint;

import java.util.Comparator;

public class NameDescendingComparator implements Comparator {
    public NameDescendingComparator(SharePointListActivity sharePointListActivity) {
        this.activity = sharePointListActivity;
    }

    // Reversed case-insensitive order; names equal ignoring case fall back to a case-sensitive comparison
    public int compareByNameDescending(SharePoint sharePoint, SharePoint sharePoint2) {
        // Example: "Apple" and "apple" tie when case is ignored, so "Apple".compareTo("apple") =
        // -32 puts "Apple" first. "banana" vs "Cherry" returns cherry minus banana, a positive 1,
        // so "Cherry" comes first.
        return sharePoint2.getSharePointName().compareToIgnoreCase(
                sharePoint.getSharePointName()) == 0 ? sharePoint.getSharePointName().compareTo(
                sharePoint2.getSharePointName()) : sharePoint2.getSharePointName().compareToIgnoreCase(
                sharePoint.getSharePointName());
    }

    @Override
    public int compare(Object first, Object second) {
        return this.compareByNameDescending((SharePoint) first, (SharePoint) second);
    }

    final SharePointListActivity activity;
}
