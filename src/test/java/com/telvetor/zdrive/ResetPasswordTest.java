/*
 * Drives the reset-password screen for an account first created on the cloud and signed in. One
 * test sends the prefilled address and expects the confirm screen, a reset recorded by the cloud
 * and a cleared session; the other sends bad addresses and reads the error each one shows.
 */
package com.telvetor.zdrive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import standin.StandInRunner;
import standin.StandIns;

@RunWith(StandInRunner.class)
public class ResetPasswordTest {

    private static final String PASSWORD = "Passw0rd!";

    private static ResetPasswordActivity resetScreen(String email) throws Exception {
        // The account is added before signIn, so the login can succeed.
        StandIns.get().cloud.addAccount(email, PASSWORD, true);
        Flows.signIn(email, PASSWORD, false);
        return Robolectric.buildActivity(ResetPasswordActivity.class).setup().get();
    }

    /** Types the address, sends it and returns the error the screen shows. */
    private static String send(ResetPasswordActivity screen, String email) throws Exception {
        ((EditText) screen.findViewById(R.id.resetPasswordEmailText)).setText(email);
        screen.findViewById(R.id.resetPasswordButton).performClick();
        // Waits until the error layout is visible, then reads its text.
        Flows.waitFor(() -> screen.findViewById(R.id.resetPasswordErrorLayout).getVisibility() == View.VISIBLE);
        return ((TextView) screen.findViewById(R.id.resetPasswordErrorText)).getText().toString();
    }

    @Test
    public void passwordResetLogsOutAndEndsOnTheConfirmScreen() throws Exception {
        ResetPasswordActivity screen = resetScreen("reset@example.com");
        // The field is prefilled with the signed-in address, so the button is pressed without
        // typing.
        assertEquals("reset@example.com", ((EditText) screen.findViewById(R.id.resetPasswordEmailText)).getText().toString());
        screen.findViewById(R.id.resetPasswordButton).performClick();

        Intent next = Flows.nextStarted(screen);
        assertEquals(ResetPasswordConfirmActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("reset@example.com", next.getStringExtra(ResetPasswordConfirmActivity.EXTRA_EMAIL));
        assertTrue(StandIns.get().cloud.passwordResets.contains("reset@example.com"));
        // An empty nickname shows the reset cleared the session's user info.
        assertEquals("", screen.session.getUserInfo().getNickname());
    }

    @Test
    public void resetShowsTheErrorOfEachRefusal() throws Exception {
        ResetPasswordActivity screen = resetScreen("reset-errors@example.com");
        assertEquals(screen.getString(R.string.email_empty), send(screen, ""));
        // The address has nothing after the @, so it counts as invalid rather than empty.
        assertEquals(screen.getString(R.string.email_invalid), send(screen, "reset-errors@"));
        // the server knows no account with this address (code 1)
        assertEquals(screen.getString(R.string.error_send_failed), send(screen, "nobody@example.com"));
    }
}
