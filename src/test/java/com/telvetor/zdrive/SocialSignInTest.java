/*
 * Follows the two social routes from SignUpActivity: a new Google user is sent to
 * OAuthSignUpActivity to choose a password, and a Facebook user who has an account is sent to
 * OAuthLoginActivity with the address filled in. Each test first puts an account and token on the
 * device through AuthTokenUtil or AccountService, then tells the CloudServer which address that
 * token belongs to so the cloud can resolve it. The @After step clears both device accounts so one
 * test's sign-in does not leak into the next.
 */
package com.telvetor.zdrive;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import standin.CloudServer;
import standin.StandInRunner;
import standin.StandIns;
import unnamed.AccountService;
import unnamed.AuthTokenUtil;

@RunWith(StandInRunner.class)
public class SocialSignInTest {

    private CloudServer cloud;
    private SignUpActivity signUp;

    @Before
    public void openSignUp() throws Exception {
        cloud = StandIns.get().cloud;
        AppProcess.restart();
        signUp = Robolectric.buildActivity(SignUpActivity.class).setup().get();
    }

    @After
    public void takeTheAccountsOffTheDevice() {
        // Both are cleared even though each test sets only one, so the order in which the tests
        // run does not matter.
        AuthTokenUtil.setAccount(null, null);
        AccountService.setAccount(null, null, null);
    }

    @Test
    public void aNewGoogleUserSignsUpAndReachesTheNasList() throws Exception {
        AuthTokenUtil.setAccount("g.user@example.com", "google-token-1");
        cloud.socialEmails.put("google-token-1", "g.user@example.com"); // what Google tells the cloud

        User.tap(signUp, R.id.signup_google_button);
        Intent next = Flows.nextStarted(signUp);
        assertEquals(OAuthSignUpActivity.class.getName(), next.getComponent().getClassName());
        OAuthSignUpActivity oauthSignUp = Robolectric.buildActivity(OAuthSignUpActivity.class, next).setup().get();
        User.type(oauthSignUp, R.id.oauth_sign_up_password_input, "Secret123");
        User.tap(oauthSignUp, R.id.oauth_sign_up_button);

        assertEquals(NASListActivity.class.getName(), Flows.nextStarted(oauthSignUp).getComponent().getClassName());
        // The password typed on the OAuth screen must be the one the cloud stored for the Google
        // address.
        assertEquals("Secret123", cloud.accounts.get("g.user@example.com").password);
    }

    @Test
    public void aFacebookUserWithAnAccountSignsInAndReachesTheNasList() throws Exception {
        // Reuses MainActivityTest.account to get an account the cloud already knows, which is what
        // sends this user to login rather than sign-up.
        CloudServer.Account account = MainActivityTest.account("fb.member@example.com");
        AccountService.setAccount("fb-user-1", account.email, "facebook-token-1");
        cloud.socialEmails.put("facebook-token-1", account.email); // what Facebook tells the cloud

        User.tap(signUp, R.id.signup_facebook_button);
        Intent next = Flows.nextStarted(signUp);
        assertEquals(OAuthLoginActivity.class.getName(), next.getComponent().getClassName());
        OAuthLoginActivity oauthLogin = Robolectric.buildActivity(OAuthLoginActivity.class, next).setup().get();
        // The address comes from the Facebook account on the device, so only the password has to
        // be typed.
        assertEquals(account.email, ((EditText) oauthLogin.findViewById(R.id.oauth_login_username_input)).getText().toString());
        User.type(oauthLogin, R.id.oauth_login_password_input, account.password);
        User.tap(oauthLogin, R.id.oauth_login_button);

        assertEquals(NASListActivity.class.getName(), Flows.nextStarted(oauthLogin).getComponent().getClassName());
    }
}
