/*
 * Signs in through LoginActivity against the CloudServer held by StandIns, once with the owner's
 * credentials and once with three kinds of bad input. Each test restarts AppProcess before
 * building the screen so no earlier session carries over. The error test reuses one screen and
 * types new values before each tap, so each assertion reads the text left by the latest attempt.
 */
package com.telvetor.zdrive;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.TextView;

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
        AppProcess.restart();
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.login_username_input)).setText(StandIns.OWNER_EMAIL);
        ((EditText) activity.findViewById(R.id.login_password_input)).setText(StandIns.OWNER_PASSWORD);
        // Clicks the button directly, without the onUserInteraction call that the User helper
        // makes in the other test.
        activity.findViewById(R.id.login_button).performClick();
        assertEquals(NASListActivity.class.getName(), Flows.nextStarted(activity).getComponent().getClassName());
    }

    @Test
    public void aWrongPasswordAnEmptyFieldAndABadAddressShowTheirErrors() throws Exception {
        StandIns.get();
        AppProcess.restart();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TextView error = login.findViewById(R.id.login_error_text);

        User.type(login, R.id.login_username_input, StandIns.OWNER_EMAIL);
        User.type(login, R.id.login_password_input, "");
        User.tap(login, R.id.login_button);
        // Checked at once with no wait, so this text must be set synchronously by the tap.
        assertEquals(login.getString(R.string.field_empty), error.getText().toString());

        // An address without a top-level domain must be refused as invalid input, again checked
        // synchronously.
        User.type(login, R.id.login_username_input, "owner@example");
        User.type(login, R.id.login_password_input, StandIns.OWNER_PASSWORD);
        User.tap(login, R.id.login_button);
        assertEquals(login.getString(R.string.input_invalid), error.getText().toString());

        // The cloud refuses the password (code 1) and says why.
        User.type(login, R.id.login_username_input, StandIns.OWNER_EMAIL);
        User.type(login, R.id.login_password_input, "not-the-password");
        User.tap(login, R.id.login_button);
        // Only this case waits, since the text comes back from the cloud; it is compared
        // literally, not through a string resource.
        Flows.waitFor(() -> "The e-mail or password is incorrect.".equals(error.getText().toString()));
    }
}
