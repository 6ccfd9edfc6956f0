package com.telvetor.zdrive;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import standin.CloudServer;
import standin.StandInRunner;
import standin.StandIns;
import unnamed.MiscPreferences;
import unnamed.UserSession;

/** A start with a stored session while the cloud can't be reached; a class of its own, as it stops the cloud. */
@RunWith(StandInRunner.class)
public class OfflineStartTest {

    @Test
    public void aStoredSessionStaysWhenTheCloudCantBeReachedAtTheNextStart() throws Exception {
        StandIns stand = StandIns.get();
        AppProcess.restart();
        CloudServer.Account account = MainActivityTest.account("offline@example.com");
        MainActivityTest.signInRemembered(account);

        stand.cloud.stop();
        AppProcess.restart();
        MiscPreferences.setFirstEnterMain(RuntimeEnvironment.getApplication(), true); // as the launcher does
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(NASListActivity.class.getName(), Flows.nextStarted(main).getComponent().getClassName());
        assertEquals(account.nickname, UserSession.getInstance(main).getUserInfo().getNickname());
    }
}
