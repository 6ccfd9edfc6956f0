/*
 * Exercises SignUpActivity's input checks and its handling of the CloudServer's answers. The
 * @Before step restarts AppProcess and builds a fresh sign-up screen for each test, and the
 * private signUp helper types an address and password and taps the button as a user would. Tests
 * then read the shared error view, inspect the accounts the cloud recorded, or follow the started
 * intent into EmailVerificationActivity.
 */
package com.telvetor.zdrive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import standin.CloudServer;
import standin.StandInRunner;
import standin.StandIns;
import unnamed.ApiException;
import unnamed.UserSession;

@RunWith(StandInRunner.class)
public class SignUpTest {

    private CloudServer cloud;
    private SignUpActivity signUp;

    @Before
    public void openSignUp() throws Exception {
        cloud = StandIns.get().cloud;
        AppProcess.restart();
        signUp = Robolectric.buildActivity(SignUpActivity.class).setup().get();
    }

    @Test
    public void aNewAccountSignsUpAndIsAskedToVerifyItsAddress() throws Exception {
        // The account is later found under the lower-case address, so the mixed-case input must be
        // folded to lower case somewhere between the form and the cloud's account map.
        signUp("New.Member@Example.com", "Secret123");
        assertEquals(EmailVerificationActivity.class.getName(), Flows.nextStarted(signUp).getComponent().getClassName());
        CloudServer.Account account = cloud.accounts.get("new.member@example.com");
        assertEquals("Secret123", account.password);
        assertFalse(account.verified);
    }

    @Test
    public void signUpShowsWhyItRefusesTheInput() throws Exception {
        // Inputs are checked in turn: an empty password, an address without a top-level domain,
        // then passwords of 7 and 15 characters, which are both refused while the 9-character
        // Secret123 is accepted.
        signUp("someone@example.com", "");
        assertEquals(signUp.getString(R.string.field_empty), error());
        signUp("someone@example", "Secret123");
        assertEquals(signUp.getString(R.string.input_invalid), error());
        signUp("someone@example.com", "Secret1");
        assertEquals(signUp.getString(R.string.input_invalid), error());
        signUp("someone@example.com", "Secret123456789");
        assertEquals(signUp.getString(R.string.input_invalid), error());

        // The cloud refuses an address that has an account: code 2.
        signUp(StandIns.OWNER_EMAIL, "Secret123");
        Flows.waitFor(() -> signUp.getString(R.string.signup_error_code_2).equals(error()));
        // Code 1 has its own text; any other code shows the cloud's.
        SignUpActivity.onSignUpError(signUp, new ApiException(1, "refused"));
        assertEquals(signUp.getString(R.string.signup_error_code_1), error());
        SignUpActivity.onSignUpError(signUp, new ApiException(9, "The cloud says no."));
        assertEquals("The cloud says no.", error());
    }

    @Test
    public void theEmailCheckTakesAddressesAndRefusesTheRest() {
        assertTrue(signUp.isValidEmail("first.last+tag@mail.example.com"));
        assertFalse(signUp.isValidEmail("first last@example.com"));
        assertFalse(signUp.isValidEmail("nobody@localhost"));
        assertFalse(signUp.isValidEmail("two@@example.com"));
        // new char[250] holds NUL characters that replace turns into 250 letters, so only the
        // local part's length sets this address apart from a valid one.
        assertFalse(signUp.isValidEmail(new String(new char[250]).replace('\0', 'a') + "@example.com"));
    }

    @Test
    public void anAccountVerifiedMeanwhileIsCountedAsVerifiedOnResend() throws Exception {
        signUp("verified.later@example.com", "Secret123");
        EmailVerificationActivity verification = Robolectric.buildActivity(EmailVerificationActivity.class,
                Flows.nextStarted(signUp)).setup().get();
        cloud.accounts.get("verified.later@example.com").verified = true; // the user followed the mail's link

        User.tap(verification, R.id.emailVerificationResendButton);
        // The cloud answers code 6: the app now counts the account as verified.
        Flows.waitFor(() -> UserSession.getInstance(verification).getUserInfo().isOwner());
    }

    /**
     * Sends each input through User, so onUserInteraction runs before the fields change and before
     * the button is clicked.
     */
    private void signUp(String email, String password) {
        User.type(signUp, R.id.emailView, email);
        User.type(signUp, R.id.passwordView, password);
        User.tap(signUp, R.id.signup_button);
    }

    private String error() {
        return ((TextView) signUp.findViewById(R.id.errorView)).getText().toString();
    }
}
