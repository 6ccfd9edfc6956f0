package com.telvetor.zdrive;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import unnamed.CloudAccountApi;
import unnamed.MainDialogClickListener;
import unnamed.MainLoadTask;
import unnamed.MainRefreshRunnable;
import unnamed.MiscPreferences;
import unnamed.StringUtils;
import unnamed.WalkThroughPagerAdapter;

/**
 * The landing page: the walkthrough pages and the links to sign in and sign up. Coming from the
 * launcher with a stored session ("keep me logged in"), it signs in again by itself. Every logout
 * returns here.
 */
public class MainActivity extends BaseActivity {
    private static final String packagePrefix = MainActivity.class.getPackage().getName() + ".";
    /**
     * Put by every logout: true when the session ended by itself (idle or expired token), false
     * when the user or the app logged out.
     */
    public static final String EXTRA_LOGOUT_DUE_TO_TIMEOUT = packagePrefix + "LogoutDueToTimeout";

    private ViewPager walkThroughPager;

    public static CloudAccountApi getSessionManager(MainActivity activity) {
        return activity.dbHelper;
    }

    /**
     * A notice that the session ended, with a button that only closes it.
     */
    private void showTimeoutDialog() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.application_name)
                .setMessage(R.string.session_timeout_message)
                .setNeutralButton(R.string.generic_ok, new MainDialogClickListener(this))
                .show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Intent intent = getIntent();
        // ExitToMainListener clears the task down to this screen and asks it to close the app.
        if (intent.getBooleanExtra("should_exit", false)) {
            finish();
            return;
        }

        setContentView(R.layout.activity_main);
        setAuthToken("Main");

        walkThroughPager = (ViewPager) findViewById(R.id.walkThroughPager);
        walkThroughPager.setAdapter(new WalkThroughPagerAdapter(getSupportFragmentManager()));

        // The launcher sets the flag on each start, so the stored session is used once per start
        // and not again after a logout or Back.
        boolean firstEnter = MiscPreferences.isFirstEnterMain(this);
        MiscPreferences.setFirstEnterMain(this, false);

        if (intent.hasExtra(EXTRA_LOGOUT_DUE_TO_TIMEOUT)) {
            // A logout: the XMPP connection of the ended session is closed off the UI thread.
            new Thread(new MainRefreshRunnable(this)).start();
            if (intent.getBooleanExtra(EXTRA_LOGOUT_DUE_TO_TIMEOUT, false)) {
                showTimeoutDialog();
            }
        } else if (firstEnter && session.isKeepLogin()
                && !StringUtils.isEmpty(session.getUserInfo().getToken())) {
            new MainLoadTask(this).execute();
        }
    }

    public void onLogInButtonClicked(View view) {
        startActivity(new Intent(this, LoginActivity.class));
    }

    public void onSignUpButtonClicked(View view) {
        startActivity(new Intent(this, SignUpActivity.class));
    }
}
