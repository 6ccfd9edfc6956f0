package unnamed;

import static org.junit.Assert.assertEquals;

import com.telvetor.zdrive.db.model.SharePoint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The share list's three orders on their ties, each with both comparators the screen uses (one when
 * the list is drawn, one when its sort button is pressed): the rows must not move between the two.
 */
@RunWith(RobolectricTestRunner.class)
public class SharePointOrderTest {

    private static SharePoint share(String name, String time) {
        return new SharePoint().setSharePointName(name).setLastUpdatedTime(time);
    }

    private static List<String> sorted(Comparator<? super SharePoint> order) {
        // Names equal but for case, two shares of the same time, and one whose NAS time did not parse.
        List<SharePoint> shares = new ArrayList<>(Arrays.asList(share("Docs", "2024-01-02 10:00:00"),
                share("undated", ""), share("archive", "2024-01-02 10:00:00"), share("docs", "2024-01-01 09:00:00"),
                share("Beta", "2024-01-03 08:00:00")));
        Collections.sort(shares, order);
        List<String> names = new ArrayList<>();
        for (SharePoint s : shares) {
            names.add(s.getSharePointName());
        }
        return names;
    }

    @SuppressWarnings("unchecked")
    @Test
    public void tiesKeepOneOrderAndZtoAIsAtoZReversed() {
        List<String> aToZ = Arrays.asList("archive", "Beta", "docs", "Docs", "undated");
        assertEquals(aToZ, sorted(new SharePointNameAscComparator(null)));
        assertEquals(aToZ, sorted(new NameAscendingComparator(null)));
        List<String> zToA = new ArrayList<>(aToZ);
        Collections.reverse(zToA);
        assertEquals(zToA, sorted(new SharePointNameDescComparator(null)));
        assertEquals(zToA, sorted(new NameDescendingComparator(null)));
        List<String> newest = Arrays.asList("Beta", "archive", "Docs", "docs", "undated");
        assertEquals(newest, sorted(new SharePointAddressOrderComparator(null)));
        assertEquals(newest, sorted(new SharePointAddressComparator(null)));
    }
}
