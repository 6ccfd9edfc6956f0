/*
 * Confirms that a verification mail went out and shows the account address from AccountInfo.
 * onCreate stores the canResendExtra flag, which defaults to false. Pressing back finishes this
 * screen and opens EmailVerificationActivity with FLAG_ACTIVITY_CLEAR_TOP, passing that flag on.
 * The toolbar up arrow only finishes the screen.
 */
package com.telvetor.zdrive;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import unnamed.AutoRedirectActivity;

public class EmailSentActivity extends AutoRedirectActivity {
    private static final String packagePrefix3 = EmailSentActivity.class.getPackage().getName() + '.';
    /**
     * Both classes live in one package, so this equals EmailVerificationActivity.canResendExtra:
     * "com.telvetor.zdrive.CanResendVerificationMail".
     */
    public static final String canResendExtra = packagePrefix3 + "CanResendVerificationMail";

    private Toolbar toolbar;
    /**
     * Overwritten in onCreate and forwarded unchanged when back is pressed.
     */
    private boolean canResend = false;

    /**
     * FLAG_ACTIVITY_CLEAR_TOP means that if an EmailVerificationActivity is already in the task,
     * the activities above it are removed instead of a second copy being stacked. It always
     * returns true, which onKeyDown reports as the key having been handled.
     */
    private boolean tryAutoLogin()
    {
        Intent emailVerificationIntent = new Intent(this, EmailVerificationActivity.class);
        emailVerificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        emailVerificationIntent.putExtra(EmailVerificationActivity.canResendExtra, canResend);
        startActivity(emailVerificationIntent);
        return true;
    }

    private void openMainKeepLogin() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_email_sent);

        setAuthToken("SendVerificationEMail");

        openMainKeepLogin();

        String userEmail = AccountInfo.getEmail();
        final Intent intent = getIntent();
        ((TextView) findViewById(R.id.emailSentEmailText)).setText(userEmail);
        // A missing extra reads as false, and that value is what gets forwarded to the
        // verification screen.
        canResend = intent.getBooleanExtra(canResendExtra, false);
    }

    // Remove menu
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean keyResult = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            // finish() only marks this screen to close, so the startActivity inside tryAutoLogin
            // still runs. Back therefore swaps this screen for the verification screen.
            keyResult = tryAutoLogin();
        } else {
            keyResult = super.onKeyDown(keyCode, event);
        }
        return keyResult;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // Unlike back, the up arrow does not open the verification screen.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
