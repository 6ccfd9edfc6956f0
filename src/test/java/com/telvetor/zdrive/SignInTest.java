package com.telvetor.zdrive;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import standin.StandInRunner;
import standin.StandIns;

@RunWith(StandInRunner.class)
public class SignInTest {

    @Test
    public void signInByEmailOpensTheNasList() throws Exception {
        StandIns.get();
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.login_username_input)).setText(StandIns.OWNER_EMAIL);
        ((EditText) activity.findViewById(R.id.login_password_input)).setText(StandIns.OWNER_PASSWORD);
        activity.findViewById(R.id.login_button).performClick();
        assertEquals(NASListActivity.class.getName(), Flows.nextStarted(activity).getComponent().getClassName());
    }
}
