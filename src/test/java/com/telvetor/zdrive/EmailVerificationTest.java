/*
 * Tests the email verification screens against the account records the cloud side keeps. Each test
 * adds an account, unverified or verified, and signs in through Flows.signIn. It then follows the
 * screens the app starts: the verification screen, the change-email form and the sent screen.
 * `submit` drives the change-email form and reads back its error text, so one form is reused for
 * several refusals in a row. The cloud side's recorded verification mails and its account map are
 * checked to confirm each request reached it.
 */
package com.telvetor.zdrive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.CloudServer;
import standin.StandInRunner;
import standin.StandIns;

@RunWith(StandInRunner.class)
public class EmailVerificationTest {

    /**
     * One password serves every account these tests add.
     */
    private static final String PASSWORD = "Passw0rd!";

    /** A new account signs in; returns the screen the app opens for it. */
    private static Intent signInNew(String email, boolean verified) throws Exception {
        // The verified flag chosen here decides which screen the sign-in below leads to.
        StandIns.get().cloud.addAccount(email, PASSWORD, verified);
        return Flows.signIn(email, PASSWORD, false);
    }

    private static EmailVerificationActivity verificationScreen(String email) throws Exception {
        Intent next = signInNew(email, false);
        // This fails early if an unverified sign-in does not lead to the verification screen.
        assertEquals(EmailVerificationActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(EmailVerificationActivity.class, next).setup().get();
    }

    private static ChangeEmailActivity changeScreen(String oldEmail) {
        // The form is opened directly, carrying only the old address as an extra, without passing
        // through the verification screen.
        Intent intent = new Intent().putExtra(ChangeEmailActivity.oldEmailExtra, oldEmail);
        return Robolectric.buildActivity(ChangeEmailActivity.class, intent).setup().get();
    }

    /** Types the address, submits it and returns the error the screen shows. */
    private static String submit(ChangeEmailActivity screen, String email) throws Exception {
        EditText field = screen.findViewById(R.id.changeEmailEditText);
        shadowOf(screen).setCurrentFocus(field);   // the user taps the field and types
        field.setText(email);
        screen.findViewById(R.id.changeEmailSubmitButton).performClick();
        // The error text is read only once the error layout is visible, so this helper fits
        // addresses the form refuses.
        Flows.waitFor(() -> screen.findViewById(R.id.changeEmailErrorLayout).getVisibility() == View.VISIBLE);
        return ((TextView) screen.findViewById(R.id.changeEmailErrorText)).getText().toString();
    }

    @Test
    public void unverifiedAccountResendsItsVerification() throws Exception {
        EmailVerificationActivity screen = verificationScreen("resend@example.com");
        assertEquals("resend@example.com", ((TextView) screen.findViewById(R.id.emailVerificationEmailText)).getText().toString());
        String deadline = ((TextView) screen.findViewById(R.id.emailVerificationDeadlineText)).getText().toString();
        // The deadline must read as a four-digit year, a two-digit month and day, then hours and
        // minutes. On failure the actual text is shown as the message.
        assertTrue(deadline, deadline.matches("\\d{4}/\\d{2}/\\d{2} \\d{2}:\\d{2}"));

        screen.findViewById(R.id.emailVerificationResendButton).performClick();
        assertEquals(EmailSentActivity.class.getName(), Flows.nextStarted(screen).getComponent().getClassName());
        // The cloud side records each address a verification mail was sent to.
        assertTrue(StandIns.get().cloud.verificationMails.contains("resend@example.com"));
    }

    @Test
    public void unverifiedAccountChangesItsAddress() throws Exception {
        EmailVerificationActivity screen = verificationScreen("change@example.com");
        screen.findViewById(R.id.emailVerificationChangeButton).performClick();
        ChangeEmailActivity change = Robolectric.buildActivity(ChangeEmailActivity.class, Flows.nextStarted(screen)).setup().get();
        EditText field = change.findViewById(R.id.changeEmailEditText);
        shadowOf(change).setCurrentFocus(field);
        field.setText("changed@example.com");
        change.findViewById(R.id.changeEmailSubmitButton).performClick();

        assertEquals(EmailSentActivity.class.getName(), Flows.nextStarted(change).getComponent().getClassName());
        // The account is looked up under its new address, and its email field must hold that new
        // address.
        CloudServer.Account account = StandIns.get().cloud.accounts.get("changed@example.com");
        assertEquals("change@example.com is now", "changed@example.com", account.email);
    }

    @Test
    public void changeEmailShowsTheErrorOfEachRefusal() throws Exception {
        signInNew("errors@example.com", false);
        ChangeEmailActivity change = changeScreen("errors@example.com");
        // The first three are refusals of the address itself: an empty address, the unchanged old
        // address, and a malformed one.
        assertEquals(change.getString(R.string.email_empty), submit(change, ""));
        assertEquals(change.getString(R.string.email_unchanged), submit(change, "errors@example.com"));
        assertEquals(change.getString(R.string.email_invalid), submit(change, "errors@example"));
        // the server refuses an address another account has (code 2)
        assertEquals(change.getString(R.string.email_change_failed), submit(change, StandIns.OWNER_EMAIL));

        // a verified account is told so (code 6), on either path
        signInNew("verified@example.com", true);
        // A new form is opened for the verified account, and even a fresh, well-formed address is
        // refused with the already-verified text.
        change = changeScreen("verified@example.com");
        assertEquals(change.getString(R.string.email_already_verified), submit(change, "verified2@example.com"));
        // The verification screen is built with no intent extras. Its resend answer surfaces as an
        // alert dialog, which the wait below looks for.
        EmailVerificationActivity verification = Robolectric.buildActivity(EmailVerificationActivity.class).setup().get();
        verification.findViewById(R.id.emailVerificationResendButton).performClick();
        String verified = change.getString(R.string.email_already_verified);
        Flows.waitFor(() -> {
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            // String.valueOf turns a null message into the text "null", so a dialog without a
            // message simply fails the check and is not dereferenced.
            return dialog != null && dialog.isShowing() && String.valueOf(shadowOf(dialog).getMessage()).contains(verified);
        });
    }
}
