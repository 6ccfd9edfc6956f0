/*
 * Shows the account address and the verification deadline from AccountInfo. The resend button is
 * enabled or disabled by the canResendExtra flag. The change-email button opens
 * ChangeEmailActivity with the current address as the old one. The resend button starts an
 * EmailVerificationTask for that address. Each time the options menu is built, tryAutoLogin parses
 * the deadline. The cloud item is shown only while the deadline is still in the future. Otherwise
 * clearLoginPrefs runs and the item is hidden.
 */
package com.telvetor.zdrive;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import unnamed.AutoRedirectActivity;
import unnamed.CloudAccountApi;
import unnamed.EmailVerificationTask;

public class EmailVerificationActivity extends AutoRedirectActivity {
    private static final String packagePrefix4 = EmailVerificationActivity.class.getPackage().getName() + '.';
    /**
     * Read in onCreate with a default of true, so a launch without this extra leaves resend
     * enabled.
     */
    public static final String canResendExtra = packagePrefix4 + "CanResendVerificationMail";

    private CloudAccountApi emailManager;
    private String userEmail;
    /**
     * An empty value hides the deadline views and makes tryAutoLogin return false.
     */
    private String deadline;
    private Toolbar toolbar;

    public static CloudAccountApi getEmailManager(EmailVerificationActivity activity) {
        return activity.emailManager;
    }

    /**
     * The result is true only for a non-empty deadline that parses and is strictly later than now.
     * For example, a deadline that fails to parse gives null and returns false, and so does one
     * equal to the current moment.
     */
    private boolean tryAutoLogin()
    {
        boolean inTime = false;

        if(deadline.length() > 0) {
            String dateFormat = getResources().getString(R.string.date_format_output);
            // The pattern comes from the date_format_output resource, so the stored deadline text
            // must match that pattern. SimpleDateFormat uses the default locale here.
            SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
            Date deadlineDate = null;
            try {
                deadlineDate = sdf.parse(deadline);
            } catch (ParseException e) {
                // A parse failure is only printed. deadlineDate stays null, which counts as not in
                // time.
                e.printStackTrace();
            }

            Date currentTime = Calendar.getInstance().getTime();
            if(deadlineDate != null && deadlineDate.after(currentTime)) {
                inTime = true;
            } else {
                inTime = false;
            }
        }
        return inTime;
    }

    public void onChangeEmailButtonClicked(View view) {
        final Intent changeEmailIntent = new Intent(this, ChangeEmailActivity.class);
        // Passes the current address under ChangeEmailActivity's key so that screen can reject an
        // unchanged address.
        changeEmailIntent.putExtra(ChangeEmailActivity.oldEmailExtra, userEmail);
        startActivity(changeEmailIntent);
    }

    public void onResendButtonClicked(View view) {
        EmailVerificationTask emailVerificationTask = new EmailVerificationTask(this);
        // The address is assigned before execute() is called.
        emailVerificationTask.email = userEmail;
        emailVerificationTask.execute();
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
        setContentView(R.layout.activity_email_verification);

        setAuthToken("EMailVerification");

        final Intent intent = getIntent();

        userEmail = AccountInfo.getEmail();
        ((TextView) findViewById(R.id.emailVerificationEmailText)).setText(userEmail);

        deadline = AccountInfo.getVerificationDeadline();
        TextView deadlineTextView = (TextView) findViewById(R.id.emailVerificationDeadlineText);
        // When there is no deadline, both the deadline text and its headline are hidden, not just
        // left empty.
        if (deadline.length() <= 0) {
            deadlineTextView.setVisibility(View.GONE);
            ((TextView) findViewById(R.id.emailVerificationHeadline)).setVisibility(View.GONE);
        } else {
            deadlineTextView.setText(deadline);
        }

        emailManager = CloudAccountApi.getInstance(this);

        boolean canResendEmail = intent.getBooleanExtra(canResendExtra, true);
        Button resendEmailButton = (Button) findViewById(R.id.emailVerificationResendButton);
        // The resend button is disabled only when a caller explicitly passes false.
        resendEmailButton.setEnabled(canResendEmail);

        // The toolbar is set up last. It only needs the content view, which is already set.
        openMainKeepLogin();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_email_verification, menu);
        // This check runs whenever the menu is created, so visibility is recalculated each time.
        boolean inTime = tryAutoLogin();
        if(inTime) {
            menu.findItem(R.id.menuCloudBtn).setVisible(true);
        } else {
            // An expired, missing or unparsable deadline clears the login preferences before the
            // cloud item is hidden.
            clearLoginPrefs();
            menu.findItem(R.id.menuCloudBtn).setVisible(false);
        }
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean keyResult = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            // Back closes the screen but returns false, so the key is reported as not handled.
            keyResult = false;
        } else {
            keyResult = super.onKeyDown(keyCode, event);
        }
        return keyResult;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            case R.id.menuCloudBtn:
                // Opens the NAS list on top of this screen. This screen is not finished.
                final Intent nasListIntent = new Intent(this, NASListActivity.class);
                startActivity(nasListIntent);
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
