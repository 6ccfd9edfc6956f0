/*
 * Drives the owner's path from the NAS list's drawer to SharedUserListActivity and checks the row
 * built from one invitation seeded in the CloudServer before sign-in. A second phase stops the
 * cloud and pulls to refresh, then checks that the failed sync left both the row and the session's
 * stored sync time as they were.
 */
package com.telvetor.zdrive;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.ListView;

import com.telvetor.zdrive.shareWithWhom.SharedUserListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;

import java.util.ArrayList;
import java.util.List;

import standin.StandInRunner;
import standin.StandIns;
import unnamed.UserSession;

/** The drawer's shared-user list: the invitations the cloud holds for the signed-in owner. */
@RunWith(StandInRunner.class)
public class SharedUserListTest {

    @Test
    public void drawerOpensTheUsersWhoAcceptedTheOwnersInvitations() throws Exception {
        StandIns stand = StandIns.get();
        stand.cloud.addInvitation(stand.owner, StandIns.NAS_ID, "Music", "RO", "friend.i10@example.com");
        SharePointListTest.signIn();
        NASListActivity screen = Robolectric.buildActivity(NASListActivity.class).setup().get();
        screen.onNavigationItemSelected(new RoboMenuItem(R.id.nav_shared_user_list));
        Intent next = Flows.nextStarted(screen);
        assertEquals(SharedUserListActivity.class.getName(), next.getComponent().getClassName());

        SharedUserListActivity users = Robolectric.buildActivity(SharedUserListActivity.class, next).setup().get();
        // Built from the app's own format string with share name, invitee address and permission
        // in that order, so a row formatted any other way never matches.
        String row = users.getString(R.string.shared_user_row_text, "Music", "friend.i10@example.com", "RO");
        ListView list = users.findViewById(R.id.shared_user_list);
        Flows.waitFor(() -> rows(list).contains(row));
        // Counting matches rather than using contains makes the test fail if the one invitation is
        // shown more than once.
        assertEquals(1, rows(list).stream().filter(row::equals).count());

        // A pull while the cloud can't be reached keeps the list and the time of the last sync.
        UserSession.getInstance(users).setSharedUserUpdatingTime(1L);
        stand.cloud.stop();
        SwipeRefreshLayout swipe = users.findViewById(R.id.shared_user_swipe_refresh);
        users.onRefresh();
        // Waiting for the spinner to stop marks the end of the refresh attempt, so the checks
        // below run after its failure is handled.
        Flows.waitFor(() -> !swipe.isRefreshing());
        assertEquals(1L, UserSession.getInstance(users).getSharedUserUpdatingTime());
        assertEquals(1, rows(list).stream().filter(row::equals).count());
    }

    /**
     * Items are read through String.valueOf, so rows are compared by their toString text and a
     * null item becomes the text null.
     */
    private static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.add(String.valueOf(list.getAdapter().getItem(i)));
        }
        return rows;
    }
}
